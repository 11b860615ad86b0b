package app.home.adapter;

import android.view.View;

import com.brateria.products.details.ProductDetailsScreen;

import app.model.Product;

import kotlin.jvm.internal.Intrinsics;

public final class ProductClickListener implements View.OnClickListener {
    public final HomeBannerAdapter owner;
    public final Product product;

    public ProductClickListener(HomeBannerAdapter homeBannerAdapter, Product product) {
        this.owner = homeBannerAdapter;
        this.product = product;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        HomeBannerAdapter this$0 = this.owner;
        Product data = this.product;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNullParameter(data, "$product");
        // Stops the banner's auto scroll before opening the product details; no pulse plays for
        // products.
        this$0.cancelAutoScroll.invoke();
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // The tapped view is passed along with the product.
        ProductDetailsScreen.openDetails(it, data);
    }
}
