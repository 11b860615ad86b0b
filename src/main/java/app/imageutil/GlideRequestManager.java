package app.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import e.c.a.q.q;

/**
 * Makes every builder it creates a GlideRequestBuilder, which the casts in AppUtils callers and
 * HtmlImageGetter require.
 */
public class GlideRequestManager extends e.c.a.k_2 {
   public GlideRequestManager(@NonNull e.c.a.c glide, @NonNull e.c.a.q.l_2 lifecycle, @NonNull q treeNode, @NonNull Context context) {
      super(glide, lifecycle, treeNode, context);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 k(@NonNull Class resourceClass) {
      // Passes this manager together with fields l and m, so every resource class gets the
      // subclass builder.
      return new GlideRequestBuilder(this.l, this, resourceClass, this.m);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 l() {
      // The same Bitmap chain with option v that HtmlImageGetter builds by hand.
      return (GlideRequestBuilder)this.k(Bitmap.class).I_2(e.c.a.k_2.v);
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 m() {
      return (GlideRequestBuilder)super.m();
   }

   @Override
   @CheckResult
   @NonNull
   public e.c.a.j_2 n() {
      return (GlideRequestBuilder)super.n();
   }

   @CheckResult
   @NonNull
   public GlideRequestBuilder<Drawable> loadUrl(@Nullable String url) {
      return (GlideRequestBuilder)this.m().Q(url);
   }

   @Override
   public void r(@NonNull e.c.a.t.f_2 options) {
      // Options of any other type are copied into a new GlideRequestOptions first, so the
      // superclass always receives this subclass.
      if (!(options instanceof GlideRequestOptions)) {
         options = (new GlideRequestOptions()).applyOptions(options);
      }

      super.r(options);
   }
}
