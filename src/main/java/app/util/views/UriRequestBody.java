/*
 * Streams the content behind a content Uri as an OkHttp request body without loading it into
 * memory. The length is reported as unknown, and each writeTo call opens a new stream from the
 * resolver, copies it fully into the sink, and closes it.
 */
package app.util.views;

import android.content.ContentResolver;
import android.net.Uri;

import app.imageutil.AppUtils;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Source;

public final class UriRequestBody extends RequestBody {

    public final MediaType contentType;
    public final ContentResolver contentResolver;
    public final Uri uri;

    /**
     * RequestBody that streams the content behind a Uri.
     *
     * @param contentType MediaType of file uri location.
     * @param contentResolver ContentResolver for current context.
     * @param uri Uri of file.
     */
    public UriRequestBody(MediaType contentType, ContentResolver contentResolver, Uri uri) {
        super();
        this.contentType = contentType;
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public long contentLength() {
        // A length of -1 tells OkHttp the size is unknown, so the body is sent without a fixed
        // Content-Length.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        InputStream input = contentResolver.openInputStream(uri);
        // openInputStream can return null, which is turned into an IOException so the request
        // fails.
        if (input == null) {
            throw new IOException("Could not open " + uri);
        }
        // On any failure, the stream is closed with the error passed along and the same error is
        // rethrown; on success, it is closed after the copy.
        try {
            Source source = AppUtils.toSource(input);
            sink.writeAll(source);
        } catch (Throwable e) {
            AppUtils.closeFinally(input, e);
            throw e;
        }
        AppUtils.closeFinally(input, null);
    }
}
