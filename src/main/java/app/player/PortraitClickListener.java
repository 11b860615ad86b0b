/*
 * Click handler that switches the player activity to portrait orientation, value 1.
 */
package app.player;

import android.view.View;

import com.brateria.player.PlayerActivity;

public final class PortraitClickListener implements View.OnClickListener {
    public final PlayerActivity activity;

    @Override
    public final void onClick(View view) {
        // Turning off clickability first ignores further taps on this view.
        view.setClickable(false);
        this.activity.setRequestedOrientation(1);
    }

    public PortraitClickListener(PlayerActivity activity) {
        this.activity = activity;
    }
}
