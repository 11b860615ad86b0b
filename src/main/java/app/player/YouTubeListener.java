/*
 * Player listener built by the dialog's show handler. When the embedded YouTube player is ready,
 * it swaps in a custom UI controller and enters fullscreen. It then loads the video whose id is
 * parsed from the fragment's url argument.
 */
package app.player;

import android.os.Bundle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.ui.DefaultPlayerUiController;

public final class YouTubeListener extends AbstractYouTubePlayerListener {
    public final YouTubePlayerView playerView;
    public final VideoDialogFragment fragment;

    // Hides the player controls and starts the video given by the fragment's "url" argument.
    @Override
    public void onReady(YouTubePlayer youTubePlayer) {
        DefaultPlayerUiController playerUiController = new DefaultPlayerUiController(this.playerView, youTubePlayer);
        // The controller's root view replaces the player's default UI, so the show flags below
        // decide which buttons are drawn.
        this.playerView.setCustomPlayerUi(playerUiController.getRootView());
        playerUiController.showYouTubeButton(false);
        playerUiController.showFullscreenButton(false);
        playerUiController.showMenuButton(false);
        playerUiController.showVideoTitle(false);
        this.playerView.enterFullScreen();
        // The arguments, the url string and the parsed id may each be null; any null leaves the
        // player ready with nothing loaded.
        Bundle args = this.fragment.getArguments();
        if (args != null) {
            String url = args.getString("url");
            if (url != null) {
                String videoId = VideoDialogFragment.getVideoId(url);
                if (videoId != null) {
                    // Starts playback at 0 seconds; loadVideo plays at once rather than only
                    // cueing.
                    youTubePlayer.loadVideo(videoId, 0.0F);
                }
            }
        }

    }

    public YouTubeListener(YouTubePlayerView playerView, VideoDialogFragment fragment) {
        super();
        this.playerView = playerView;
        this.fragment = fragment;
    }
}
