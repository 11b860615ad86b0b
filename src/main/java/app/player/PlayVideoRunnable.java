/*
 * Runs on the UI thread with a resolved stream URL. It hides the loading spinner, builds the
 * activity's media source from the URL, and starts the player only if the activity is currently
 * resumed.
 */
package app.player;

import android.net.Uri;
import android.widget.ProgressBar;

import com.brateria.international.R;
import com.brateria.player.PlayerActivity;

import app.base.BaseActivity;

public final class PlayVideoRunnable implements Runnable {
    public final PlayerActivity activity;
    public final String url;

    @Override
    public final void run() {
        PlayerActivity playerActivity = this.activity;
        String finalHdStream = this.url;
        // Skips all work once the activity is finishing or destroyed, since link extraction can
        // complete after the screen is gone.
        if (!playerActivity.isFinishing() && !playerActivity.isDestroyed()) {
            ProgressBar loader = playerActivity.findViewById(R.id.mLoader);
            // 8 is View.GONE.
            loader.setVisibility(8);
            PlayerActivity.MediaSourceFactory mediaSourceFactory = PlayerActivity.MEDIA_SOURCE_FACTORY;
            BaseActivity baseActivity = playerActivity.getActivity();
            Uri uri = Uri.parse(finalHdStream);
            playerActivity.mediaSource = mediaSourceFactory.createMediaSource(baseActivity, uri);
            // When the activity is not resumed, only the media source is stored on it.
            if (playerActivity.resumed) {
                playerActivity.initializePlayer();
            }
        }
    }

    public PlayVideoRunnable(PlayerActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }
}
