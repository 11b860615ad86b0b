/*
 * Product banner click handler. It stops the owning banner adapter's auto-scroll and then lets
 * ProductDetailsScreen.openDetails open the product from the tapped view.
 */
package app.home.adapter;

import android.view.View;

import com.brateria.products.details.ProductDetailsScreen;

import app.model.Product;

public final class ProductClickListener implements View.OnClickListener {
    public final HomeBannerAdapter owner;
    public final Product product;

    public ProductClickListener(HomeBannerAdapter homeBannerAdapter, Product product) {
        this.owner = homeBannerAdapter;
        this.product = product;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Product data = this.product;
        // Unlike the event handler, this one plays no pulse.
        owner.cancelAutoScroll.invoke();
        ProductDetailsScreen.openDetails(it, data);
    }
}
