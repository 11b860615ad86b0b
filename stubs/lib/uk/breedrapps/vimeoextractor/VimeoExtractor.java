// Stands in for the Vimeo extractor library (uk.breedrapps.vimeoextractor), which is not served.
package uk.breedrapps.vimeoextractor;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches a Vimeo video's player config and hands its stream and thumbnail URLs to a listener.
 */
public class VimeoExtractor {

    private static VimeoExtractor instance;

    private final OkHttpClient client = new OkHttpClient();

    private VimeoExtractor() {
    }

    public static synchronized VimeoExtractor getInstance() {
        if (instance == null) {
            instance = new VimeoExtractor();
        }
        return instance;
    }

    /**
     * The video id is the last path segment of the URL; the referrer, when given, is sent as the
     * Referer header.
     */
    public void fetchVideoWithURL(String videoURL, String referrer, final OnVimeoExtractionListener listener) {
        String path = videoURL == null ? "" : videoURL.split("[?#]", 2)[0];
        while (path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        String id = path.substring(path.lastIndexOf('/') + 1);
        if (id.isEmpty()) {
            listener.onFailure(new IllegalArgumentException("No video id in " + videoURL));
            return;
        }
        Request.Builder request = new Request.Builder()
                .url(System.getProperty("vimeo.base.url", "https://player.vimeo.com/") + "video/" + id + "/config");
        if (referrer != null) {
            request.header("Referer", referrer);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                VimeoVideo video;
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("Config request failed: HTTP " + response.code());
                    }
                    video = new VimeoVideo(body.string());
                } catch (Exception e) {
                    listener.onFailure(e);
                    return;
                }
                listener.onSuccess(video);
            }
        });
    }
}
