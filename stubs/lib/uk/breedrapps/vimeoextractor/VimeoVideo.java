// Stands in for the Vimeo extractor library (uk.breedrapps.vimeoextractor), which is not served.
package uk.breedrapps.vimeoextractor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The stream and thumbnail URLs read from a video's player config JSON.
 */
public class VimeoVideo {

    private final Map<String, String> streams = new HashMap<>();
    private final Map<String, String> thumbs = new HashMap<>();

    VimeoVideo(String json) throws JSONException {
        JSONObject config = new JSONObject(json);
        // request.files.progressive[]: one entry per quality, e.g. "720p"
        JSONObject files = config.optJSONObject("request") == null ? null
                : config.getJSONObject("request").optJSONObject("files");
        JSONArray progressive = files == null ? null : files.optJSONArray("progressive");
        if (progressive != null) {
            for (int i = 0; i < progressive.length(); i++) {
                JSONObject stream = progressive.getJSONObject(i);
                streams.put(stream.getString("quality"), stream.getString("url"));
            }
        }
        // video.thumbs: width ("295", "640", "960" ...) or "base" to URL
        JSONObject video = config.optJSONObject("video");
        JSONObject thumbsJson = video == null ? null : video.optJSONObject("thumbs");
        if (thumbsJson != null) {
            Iterator<String> keys = thumbsJson.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                thumbs.put(key, thumbsJson.getString(key));
            }
        }
    }

    /** Stream URLs keyed by quality ("540p", "720p" ...). */
    public Map<String, String> getStreams() {
        return streams;
    }

    /** Thumbnail URLs keyed by width ("295", "640" ...) and "base". */
    public Map<String, String> getThumbs() {
        return thumbs;
    }
}
