package app.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

/**
 * Makes every builder it creates a GlideRequestBuilder, which the casts in asBitmap, asDrawable and
 * asGif require.
 */
public class GlideRequestManager extends RequestManager {
   public GlideRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
      super(glide, lifecycle, treeNode, context);
   }

   @Override
   @CheckResult
   @NonNull
   public <ResourceType> GlideRequestBuilder<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
      // Passes this manager together with its glide and context, so every resource class gets the
      // subclass builder.
      return new GlideRequestBuilder<>(this.glide, this, resourceClass, this.context);
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<Bitmap> asBitmap() {
      // The same Bitmap chain that HtmlImageGetter asks for.
      return (GlideRequestBuilder<Bitmap>)super.asBitmap();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<Drawable> asDrawable() {
      return (GlideRequestBuilder<Drawable>)super.asDrawable();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<GifDrawable> asGif() {
      return (GlideRequestBuilder<GifDrawable>)super.asGif();
   }

   @Override
   @CheckResult
   @NonNull
   public GlideRequestBuilder<Drawable> load(@Nullable String url) {
      return this.asDrawable().load(url);
   }

   /**
    * A Drawable request, the kind load(String) starts.
    */
   @CheckResult
   @NonNull
   public GlideRequestBuilder<Drawable> asGlide() {
      return this.asDrawable();
   }

   @Override
   public void setRequestOptions(@NonNull RequestOptions options) {
      // Options of any other type are copied into a new GlideRequestOptions first, so the
      // superclass always receives this subclass.
      if (!(options instanceof GlideRequestOptions)) {
         options = (new GlideRequestOptions()).applyOptions(options);
      }

      super.setRequestOptions(options);
   }
}
