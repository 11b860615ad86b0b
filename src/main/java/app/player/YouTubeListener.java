package app.player;

import android.os.Bundle;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import e.a.a.a.b.h.a;

public final class YouTubeListener extends a {
    public final YouTubePlayerView playerView;
    public final VideoDialogFragment fragment;

    // Hides the player controls and starts the video given by the fragment's "url" argument.
    @Override
    public void m(e.a.a.a.b.f_2 youTubePlayer) {
        e.a.a.a.a.b playerUiController = this.playerView.getPlayerUiController();
        playerUiController.u(false);
        playerUiController.b(false);
        playerUiController.h(false);
        playerUiController.e(false);
        this.playerView.l.p.a();
        Bundle mArgs = this.fragment.getArguments();
        if (mArgs != null) {
            String mUrl = mArgs.getString("url");
            if (mUrl != null) {
                String videoUrl = VideoDialogFragment.getVideoId(mUrl);
                if (videoUrl != null) {
                    // Starts from 0 seconds.
                    youTubePlayer.f(videoUrl, 0.0F);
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
