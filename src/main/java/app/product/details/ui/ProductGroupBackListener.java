/*
 * Handles a back tap on the product group screen: the tapped view is made unclickable so further
 * taps fire nothing, then the screen goes back.
 */
package app.product.details.ui;

import android.view.View;

import com.brateria.products.details.ProductGroupScreen;

public final class ProductGroupBackListener implements View.OnClickListener {
    public final ProductGroupScreen screen;

    public ProductGroupBackListener(ProductGroupScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        this.screen.onBackPressed();
    }
}
