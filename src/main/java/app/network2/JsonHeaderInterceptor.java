/*
 * Rewrites every outgoing request to carry JSON Accept and Content-Type headers before passing it
 * down the OkHttp chain; header replaces any existing value, and RetrofitClient installs one
 * shared instance.
 */
package app.network2;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public final class JsonHeaderInterceptor implements Interceptor {
    public static final JsonHeaderInterceptor instance = new JsonHeaderInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        Request jsonRequest = request.newBuilder().header("Accept", "application/json").header("Content-Type", "application/json").build();
        return chain.proceed(jsonRequest);
    }

}
