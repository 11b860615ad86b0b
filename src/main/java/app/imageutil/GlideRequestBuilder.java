/*
 * Glide request builder whose chain methods return GlideRequestBuilder rather than the base type,
 * so app code can keep calling its own helpers such as applyDefaults after any standard option.
 * Each override calls the superclass method of the same name and casts the result back. The cast
 * relies on the superclass handing back this builder or a copy of the same class.
 * GlideRequestManager.as creates these builders, and the helper methods route through the
 * overrides so they also keep this type.
 */
package app.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RawRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.load.resource.gif.GifOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
   public GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
      super(glide, requestManager, transcodeClass, context);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> centerCrop() {
      // A new CenterCrop is created on every call, paired with CENTER_OUTSIDE.
      return (GlideRequestBuilder)super.centerCrop();
   }

   /**
    * The options every URL image of the app gets: no animation, all results cached on disk.
    */
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> applyDefaults() {
      // dontAnimate sets the GIF animation option, and DiskCacheStrategy.ALL caches both the
      // source data and the decoded resources; each step returns the builder, so the chain keeps
      // this type.
      return this.dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> applyCenterCrop() {
      // Delegates to the centerCrop override, so the result keeps this builder type.
      return this.centerCrop();
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> overrideSize(int width, int height) {
      // override fixes the decoded size in pixels in place of the target's measured size; Glide
      // also accepts Target.SIZE_ORIGINAL here.
      return this.override(width, height);
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> applyRequestOptions(@NonNull BaseRequestOptions<?> options) {
      // Glide merges the given options onto this builder, so values set in options replace the
      // builder's matching ones, and later chain calls replace those in turn.
      return (GlideRequestBuilder)super.apply(options);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> dontAnimate() {
      // Sets option DISABLE_ANIMATION to TRUE on this request.
      return (GlideRequestBuilder)this.set(GifOptions.DISABLE_ANIMATION, Boolean.TRUE);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> placeholder(@DrawableRes int resId) {
      return (GlideRequestBuilder)super.placeholder(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> error(@Nullable Drawable drawable) {
      // Drawable shown if the load fails; the int overload further down takes a resource id
      // instead.
      return (GlideRequestBuilder)super.error(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
      return (GlideRequestBuilder)super.transform(transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> useAnimationPool(boolean value) {
      return (GlideRequestBuilder)super.useAnimationPool(value);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
      return (GlideRequestBuilder)super.diskCacheStrategy(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> override(int width, int height) {
      return (GlideRequestBuilder)super.override(width, height);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
      // With skip true the result is neither read from nor written to the memory cache; the disk
      // cache is governed separately by diskCacheStrategy.
      return (GlideRequestBuilder)super.skipMemoryCache(skip);
   }

   @Override
   @CheckResult
   public GlideRequestBuilder<TranscodeType> clone() {
      // The copy made by super.clone keeps the runtime class, which the cast relies on.
      return (GlideRequestBuilder)super.clone();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
      // apply goes through applyRequestOptions, so options reach the superclass by one route.
      return this.applyRequestOptions(options);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> decode(@NonNull Class resourceClass) {
      return (GlideRequestBuilder)super.decode(resourceClass);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> placeholder(@Nullable Drawable drawable) {
      return (GlideRequestBuilder)super.placeholder(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> set(@NonNull Option option, @NonNull Object value) {
      return (GlideRequestBuilder)super.set(option, value);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
      // Chooses how images larger than the target are scaled down while decoding.
      return (GlideRequestBuilder)super.downsample(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> optionalCenterCrop() {
      // The optional variants apply their transformation only to resource types that have one
      // registered, and skip the others instead of failing.
      return (GlideRequestBuilder)super.optionalCenterCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> optionalCircleCrop() {
      return (GlideRequestBuilder)super.optionalCircleCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> optionalFitCenter() {
      return (GlideRequestBuilder)super.optionalFitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> listener(@Nullable RequestListener<TranscodeType> listener) {
      // Replaces any listener set before; IconThumbnailLoader passes a ThumbnailListener here.
      return (GlideRequestBuilder)super.listener(listener);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
      // Both loads pass through the superclass's generic load, so string models and other models
      // are handled alike.
      return (GlideRequestBuilder)super.load(model);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> load(@Nullable String url) {
      // Stores url as the model; nothing is fetched until into is called.
      return (GlideRequestBuilder)super.load(url);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> signature(@NonNull Key key) {
      // The key becomes part of the cache key, so a different signature forces a fresh load
      // instead of a cached result.
      return (GlideRequestBuilder)super.signature(key);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> priority(@NonNull Priority priority) {
      return (GlideRequestBuilder)super.priority(priority);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> error(@DrawableRes int resId) {
      return (GlideRequestBuilder)super.error(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<TranscodeType> load(@DrawableRes @Nullable @RawRes Integer resourceId) {
      // Loads an app resource by id; the annotations mark it as a drawable or raw resource.
      return (GlideRequestBuilder)super.load(resourceId);
   }
}
