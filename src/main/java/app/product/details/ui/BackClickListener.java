/*
 * Handles a tap on the details screen's back control: it calls ImageLoader's pulseView on the
 * tapped view, then the screen's onBackPressed.
 */
package app.product.details.ui;

import android.view.View;

import com.brateria.products.details.ProductDetailsScreen;

import app.imageutil.ImageLoader;

public final class BackClickListener implements View.OnClickListener {
    public final ProductDetailsScreen screen;

    public BackClickListener(ProductDetailsScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        ImageLoader.Companion.pulseView(view);
        this.screen.onBackPressed();
    }
}
