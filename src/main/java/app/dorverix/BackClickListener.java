package app.dorverix;

import android.view.View;

import app.base.BaseActivity;

import com.brateria.dorverix.DorveRixScreen;

public final class BackClickListener implements View.OnClickListener {

    public final DorveRixScreen screen;

    public BackClickListener(final DorveRixScreen activity) {
        this.screen = activity;
    }

    @Override
    public final void onClick(View view) {
        BaseActivity screen = this.screen;
        int NONE = DorveRixScreen.NONE;
        // Disable the button first so a second tap before the screen closes cannot call
        // onBackPressed again.
        view.setClickable(false);
        screen.onBackPressed();
    }
}
