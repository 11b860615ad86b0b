package app.player;

import com.brateria.player.PlayerActivity;

import o.a;

public final class VideoLinkCallback implements a {
    public final PlayerActivity activity;

    // Picks the first available stream, preferring 540p, then the other qualities in turn.
    @Override
    public void b(o.e_2 video) {
        // Order tried: 540p, 480p, 720p, 1080p, 360p, 240p, 4k, 2k. A key mapped to null counts as
        // missing.
        String finalHd = video.a.get("540p");
        if (finalHd == null) {
            finalHd = video.a.get("480p");
        }

        if (finalHd == null) {
            finalHd = video.a.get("720p");
        }

        if (finalHd == null) {
            finalHd = video.a.get("1080p");
        }

        if (finalHd == null) {
            finalHd = video.a.get("360p");
        }

        if (finalHd == null) {
            finalHd = video.a.get("240p");
        }

        if (finalHd == null) {
            finalHd = video.a.get("4k");
        }

        if (finalHd == null) {
            finalHd = video.a.get("2k");
        }

        PlayerActivity playerActivity = this.activity;
        // Both outcomes go through runOnUiThread because they touch views.
        if (finalHd != null) {
            playerActivity.runOnUiThread(new PlayVideoRunnable(playerActivity, finalHd));
        } else {
            playerActivity.runOnUiThread(new VideoErrorNotifierB(playerActivity));
        }

    }

    public VideoLinkCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(Throwable error) {
        // A null error is accepted; the error notice is shown either way.
        if (error != null) {
            error.printStackTrace();
        }

        PlayerActivity playerActivity = this.activity;
        playerActivity.runOnUiThread(new VideoErrorNotifierA(playerActivity));
    }
}
