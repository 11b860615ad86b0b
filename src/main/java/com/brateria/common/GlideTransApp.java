/*
 * Glide configuration module found through the @GlideModule annotation. applyOptions routes
 * request managers through GlideRequestManagerFactory and sizes the memory cache and bitmap pool
 * from a MemorySizeCalculator set to three screens each. It also adds a 60 MB internal disk cache
 * and makes ARGB_8888 the default decode format for bitmaps and GIFs. registerComponents then
 * replaces the GlideUrl network loader so image downloads go through OkHttp.
 */
package com.brateria.common;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.GlideRequestManagerFactory;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.resource.bitmap.Downsampler;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

@GlideModule
public final class GlideTransApp extends AppGlideModule {

    @Override
    public void applyOptions(final Context context, final GlideBuilder builder) {
        // Every request manager Glide hands out is the app's GlideRequestManager.
        GlideRequestManagerFactory.applyTo(builder);
        MemorySizeCalculator.Builder calculatorBuilder = new MemorySizeCalculator.Builder(context);
        // Screen counts scale the calculator's result: each cache is sized to hold about three
        // full-screen images, within the calculator's memory limit.
        calculatorBuilder.setMemoryCacheScreens(3.0f);
        calculatorBuilder.setBitmapPoolScreens(3.0f);
        MemorySizeCalculator calculator = calculatorBuilder.build();
        builder.setMemoryCache(new LruResourceCache(calculator.getMemoryCacheSize()));
        // 60 MB disk cache in the app's internal cache directory
        builder.setDiskCache(new InternalCacheDiskCacheFactory(context, 62914560));
        builder.setBitmapPool(new LruBitmapPool(calculator.getBitmapPoolSize()));
        // ARGB_8888 uses 4 bytes per pixel instead of RGB_565's 2, using more memory in exchange
        // for full colour and alpha.
        RequestOptions options = new RequestOptions()
                .set(Downsampler.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888)
                .set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_ARGB_8888);
        builder.setDefaultRequestOptions(options);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // One client is built here, and every image load that goes through this loader uses it.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(20L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20L, TimeUnit.SECONDS);
        // Load images through OkHttp with 20 second timeouts
        glide.getRegistry().replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(new OkHttpClient(clientBuilder)));
    }
}
