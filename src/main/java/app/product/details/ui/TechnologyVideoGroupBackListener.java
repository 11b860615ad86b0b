package app.product.details.ui;

import android.view.View;

import com.brateria.products.details.TechnologyVideoGroupScreen;

public final class TechnologyVideoGroupBackListener implements View.OnClickListener {
    public final TechnologyVideoGroupScreen screen;

    public TechnologyVideoGroupBackListener(TechnologyVideoGroupScreen screen2) {
        this.screen = screen2;
    }

    @Override
    public final void onClick(View view) {
        int i2 = TechnologyVideoGroupScreen.DEFAULT_ID;
        // The view is made unclickable before going back, so a quick second tap cannot trigger
        // onBackPressed again.
        view.setClickable(false);
        this.screen.onBackPressed();
    }
}
