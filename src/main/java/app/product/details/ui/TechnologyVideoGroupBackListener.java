/*
 * Handles a back tap on the technology video group screen: it disables clicks on the tapped view,
 * so later taps do nothing, then calls onBackPressed.
 */
package app.product.details.ui;

import android.view.View;

import com.brateria.products.details.TechnologyVideoGroupScreen;

public final class TechnologyVideoGroupBackListener implements View.OnClickListener {
    public final TechnologyVideoGroupScreen screen;

    public TechnologyVideoGroupBackListener(TechnologyVideoGroupScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        this.screen.onBackPressed();
    }
}
