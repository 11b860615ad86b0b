/*
 * Both methods delegate to YoutubeUtils.getVideoId. A url counts as YouTube exactly when an id is
 * found, and null input gives false and null.
 */
package app.player;

/**
 * YouTube link tests by the names the thumbnail loader uses; the rule is YoutubeUtils'.
 */
public final class VideoUrlUtils {

    public static boolean isYouTubeUrl(String url) {
        return YoutubeUtils.getVideoId(url) != null;
    }

    public static String extractVideoId(String url) {
        return YoutubeUtils.getVideoId(url);
    }
}
