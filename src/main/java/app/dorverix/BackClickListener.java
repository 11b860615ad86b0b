package app.dorverix;

import android.view.View;

import com.brateria.dorverix.DorveRixScreen;

/**
 * Closes the compendium screen on a tap. The tapped view is made unclickable first, so quick
 * repeat taps on it cannot trigger more back presses.
 */
public final class BackClickListener implements View.OnClickListener {

    public final DorveRixScreen screen;

    public BackClickListener(final DorveRixScreen activity) {
        this.screen = activity;
    }

    @Override
    public final void onClick(View view) {
        view.setClickable(false);
        screen.onBackPressed();
    }
}
