/*
 * Click handler that holds one product and opens its detail screen from the clicked view.
 */
package app.products;

import android.view.View;

import com.brateria.products.details.ProductDetailsScreen;

import app.model.Product;

public final class ProductClickListener implements View.OnClickListener {
    /**
     * Fixed at construction, so each row needs its own instance.
     */
    public final Product product;

    @Override
    public final void onClick(View view) {
        ProductDetailsScreen.openDetails(view, this.product);
    }

    public ProductClickListener(Product product) {
        this.product = product;
    }
}
