/*
 * Lazily builds one shared OkHttpClient and one Retrofit instance and hands out the Retrofit. Both
 * are created inside a lock on the Companion object, the client first because the Retrofit builder
 * needs it; either public field is reused as found if already set. The client verifies hostnames
 * through PlatformHostnameVerifier, adds the JSON header interceptor and gives connect, read and
 * write a sixty-second timeout each.
 */
package app.network2;

import com.google.gson.Gson;

import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitClient {

    public static Retrofit retrofit;
    public static OkHttpClient okHttpClient;
    public static final Companion Companion = new Companion();

    public static Retrofit getInstance() {
        return Companion.getRetrofit();
    }

    public static final class Companion {
        private Companion() {

        }

        public final Retrofit getRetrofit() {
            synchronized (this) {
                if (okHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
                    builder.hostnameVerifier(PlatformHostnameVerifier.instance);
                    builder.connectTimeout(60L, TimeUnit.SECONDS);
                    builder.readTimeout(60L, TimeUnit.SECONDS);
                    builder.writeTimeout(60L, TimeUnit.SECONDS);
                    builder.retryOnConnectionFailure(true);
                    builder.followRedirects(true);
                    builder.followSslRedirects(true);
                    builder.addInterceptor(JsonHeaderInterceptor.instance);
                    okHttpClient = builder.build();
                }
                if (retrofit == null) {
                    Retrofit.Builder builder = new Retrofit.Builder();
                    // Uses the api.base.url system property when set, else a built-in default;
                    // Retrofit's builder rejects a base URL that does not end in a slash.
                    builder.baseUrl(System.getProperty("api.base.url", "https://app.service.example/webservice/"));
                    builder.client(okHttpClient);
                    builder.addConverterFactory(GsonConverterFactory.create(new Gson()));
                    retrofit = builder.build();
                }
            }
            Retrofit retrofit2 = retrofit;
            Objects.requireNonNull(retrofit2);
            return retrofit2;
        }
    }

}
