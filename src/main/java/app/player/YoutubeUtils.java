/*
 * Extracts a video id by searching the url with one case-insensitive pattern, compiled once and
 * shared by every call. Pattern objects are immutable, and each call builds its own Matcher.
 */
package app.player;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The one rule for YouTube links: watch, short (youtu.be), embed and similar forms.
 */
public final class YoutubeUtils {

    /**
     * Group 1 is the 11-character video id.
     */
    private static final Pattern VIDEO_ID = Pattern.compile(
            "https?:\\/\\/(?:[0-9A-Z-]+\\.)?(?:youtu\\.be\\/|youtube\\.com\\S*[^\\w\\-\\s])([\\w\\-]{11})(?=[^\\w\\-]|$)(?![?=&+%\\w]*(?:['\"][^<>]*>|<\\/a>))[?=&+%\\w]*",
            Pattern.CASE_INSENSITIVE);

    /**
     * The video id of a YouTube link, or null for any other url.
     */
    public static String getVideoId(String url) {
        if (url == null) {
            return null;
        }
        Matcher matcher = VIDEO_ID.matcher(url);
        // find scans for the pattern anywhere in the text rather than requiring the whole string
        // to match, so a link inside other text still yields its id. Only the first match is used.
        return matcher.find() ? matcher.group(1) : null;
    }
}
