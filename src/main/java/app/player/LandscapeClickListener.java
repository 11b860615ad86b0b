/*
 * Click handler that switches the player activity to landscape orientation, value 0.
 */
package app.player;

import android.view.View;

import com.brateria.player.PlayerActivity;

public final class LandscapeClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    @Override
    public final void onClick(View view) {
        // Disabling the view first stops it from handling further taps.
        view.setClickable(false);
        this.activity.setRequestedOrientation(0);
    }

    public LandscapeClickListener(PlayerActivity activity) {
        this.activity = activity;
    }
}
