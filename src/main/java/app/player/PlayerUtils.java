/*
 * Static tests for whether a link can go to the app's players. They combine the YouTube and Vimeo
 * checks with a list of video file endings.
 */
package app.player;

import app.imageutil.AppUtils;

/**
 * Tells the links the players open from other links.
 */
public final class PlayerUtils {

    private static final String[] VIDEO_FILE_ENDINGS = {".mp4", ".m4v", ".mov", ".3gp", ".webm", ".mkv"};

    /**
     * A YouTube or Vimeo link, or a link to a video file.
     */
    public static boolean isVideoUrl(String url) {
        if (url == null) {
            return false;
        }
        if (VideoUrlUtils.isYouTubeUrl(url) || AppUtils.isVimeoLink(url)) {
            return true;
        }
        // The endings are matched against a lower-cased copy, so "CLIP.MP4" counts, but a query
        // string after the ending prevents a match.
        String lower = url.toLowerCase();
        for (String ending : VIDEO_FILE_ENDINGS) {
            if (lower.endsWith(ending)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A link that plays as it is.
     */
    public static boolean isValidUrl(String url) {
        // Gives the same answer as isVideoUrl, null included.
        return isVideoUrl(url);
    }
}
