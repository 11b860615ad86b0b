/*
 * RequestOptions subclass whose chain methods return GlideRequestOptions, so options built up in
 * steps keep this type throughout. Each override forwards to the RequestOptions method of the same
 * name and casts the result back. GlideRequestManager.setRequestOptions wraps any other
 * RequestOptions in one of these through applyOptions before passing it on to Glide.
 */
package app.imageutil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
   @CheckResult
   @NonNull
   public GlideRequestOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
      // apply goes through this method, so the two cannot drift apart.
      return (GlideRequestOptions)super.apply(options);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
      // Applies the transformation to Bitmap results and to drawables wrapping them, replacing any
      // transformation set before.
      return (GlideRequestOptions)super.transform(transformation);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions useAnimationPool(boolean value) {
      return (GlideRequestOptions)super.useAnimationPool(value);
   }

   @Override
   @NonNull
   public GlideRequestOptions autoClone() {
      // After autoClone, a change to locked options is made on a copy rather than failing, so the
      // shared instance stays as it was.
      return (GlideRequestOptions)super.autoClone();
   }

   @Override
   @NonNull
   public GlideRequestOptions lock() {
      // Locks the options; a later change throws unless autoClone was set.
      return (GlideRequestOptions)super.lock();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions optionalCenterCrop() {
      return (GlideRequestOptions)super.optionalCenterCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions optionalCircleCrop() {
      return (GlideRequestOptions)super.optionalCircleCrop();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions optionalFitCenter() {
      return (GlideRequestOptions)super.optionalFitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions error(@DrawableRes int resId) {
      return (GlideRequestOptions)super.error(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions error(@Nullable Drawable drawable) {
      return (GlideRequestOptions)super.error(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions fitCenter() {
      // Scales the image to fit inside the target while keeping its aspect ratio.
      return (GlideRequestOptions)super.fitCenter();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions placeholder(@Nullable Drawable drawable) {
      return (GlideRequestOptions)super.placeholder(drawable);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions placeholder(@DrawableRes int resId) {
      return (GlideRequestOptions)super.placeholder(resId);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions set(@NonNull Option option, @NonNull Object value) {
      // Values are keyed by the Option object; setting the same option again replaces its earlier
      // value.
      return (GlideRequestOptions)super.set(option, value);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
      return (GlideRequestOptions)super.downsample(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions skipMemoryCache(boolean value) {
      // true keeps the result out of the memory cache, both for reading and for writing.
      return (GlideRequestOptions)super.skipMemoryCache(value);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions signature(@NonNull Key key) {
      return (GlideRequestOptions)super.signature(key);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions priority(@NonNull Priority priority) {
      // Priority orders this load against others waiting in Glide's queue.
      return (GlideRequestOptions)super.priority(priority);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions apply(@NonNull BaseRequestOptions options) {
      return this.applyOptions(options);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions decode(@NonNull Class resourceClass) {
      return (GlideRequestOptions)super.decode(resourceClass);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
      // ALL caches both source data and decoded resources; NONE caches neither.
      return (GlideRequestOptions)super.diskCacheStrategy(strategy);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestOptions override(int width, int height) {
      // Width and height are pixel sizes for decoding; Target.SIZE_ORIGINAL keeps the source size.
      return (GlideRequestOptions)super.override(width, height);
   }

   @Override
   @CheckResult
   public GlideRequestOptions clone() {
      // The superclass copy is cast back to this class.
      Object copy = super.clone();
      // The cast holds because Object.clone keeps the runtime class of the copied object.
      return (GlideRequestOptions)copy;
   }
}
