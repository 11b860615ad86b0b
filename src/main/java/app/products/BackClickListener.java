/*
 * Click handler that makes the product screen act as if Back was pressed.
 */
package app.products;

import android.view.View;

import com.brateria.products.ProductScreen;

public final class BackClickListener implements View.OnClickListener {
    public final ProductScreen activity;

    @Override
    public final void onClick(View view) {
        // Disabling the view first keeps a quick second tap from going back twice.
        view.setClickable(false);
        this.activity.onBackPressed();
    }

    public BackClickListener(ProductScreen activity) {
        this.activity = activity;
    }
}
