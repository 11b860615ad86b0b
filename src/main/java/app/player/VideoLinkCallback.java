/*
 * Receives the result of extracting stream links for a video and passes the outcome to the player
 * activity on its UI thread. A chosen stream URL goes to PlayVideoRunnable, while no usable stream
 * or a failure goes to VideoErrorNotifier.
 */
package app.player;

import com.brateria.player.PlayerActivity;

import uk.breedrapps.vimeoextractor.OnVimeoExtractionListener;
import uk.breedrapps.vimeoextractor.VimeoVideo;

public final class VideoLinkCallback implements OnVimeoExtractionListener {
    public final PlayerActivity activity;

    // Picks the first available stream, preferring 540p, then the other qualities in turn.
    @Override
    public void onSuccess(VimeoVideo video) {
        // Order tried is 540p, 480p, 720p, 1080p, 360p, 240p, 4k, 2k; for example, a video
        // offering only 720p and 360p plays 720p.
        String finalHd = video.getStreams().get("540p");
        if (finalHd == null) {
            finalHd = video.getStreams().get("480p");
        }

        if (finalHd == null) {
            finalHd = video.getStreams().get("720p");
        }

        if (finalHd == null) {
            finalHd = video.getStreams().get("1080p");
        }

        if (finalHd == null) {
            finalHd = video.getStreams().get("360p");
        }

        if (finalHd == null) {
            finalHd = video.getStreams().get("240p");
        }

        if (finalHd == null) {
            finalHd = video.getStreams().get("4k");
        }

        if (finalHd == null) {
            finalHd = video.getStreams().get("2k");
        }

        // Posted with runOnUiThread because both runnables touch views, and this listener may be
        // called off the main thread.
        if (finalHd != null) {
            this.activity.runOnUiThread(new PlayVideoRunnable(this.activity, finalHd));
        } else {
            this.activity.runOnUiThread(new VideoErrorNotifier(this.activity));
        }

    }

    public VideoLinkCallback(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable error) {
        // A null error is tolerated, and the error notice is shown either way.
        if (error != null) {
            error.printStackTrace();
        }

        this.activity.runOnUiThread(new VideoErrorNotifier(this.activity));
    }
}
