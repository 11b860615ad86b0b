/*
 * Supplies images for Html.fromHtml text: getDrawable returns a placeholder at once and starts a
 * Glide bitmap load into it. The placeholder is also the load's Target. Glide asks it for a size,
 * which SizeNotifier reports from the text view once posted. Glide then hands it the bitmap, which
 * applyDrawable scales down to the view's measured width.
 */
package app.imageutil;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.Request;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public final class HtmlImageGetter implements Html.ImageGetter {
   public final Context context;
   public final TextView textView;

   public HtmlImageGetter(Context context, TextView textView) {
      this.context = context;
      this.textView = textView;
   }

   @Override
   public Drawable getDrawable(String url) {
      ResizingDrawable generatedDrawable = new ResizingDrawable();
      GlideRequestManager requestManager = AppUtils.with(this.context);
      // Memory and disk caches are both skipped, so each call fetches and decodes the image again;
      // fitCenter scales it to fit the size reported by getSize.
      RequestBuilder<Bitmap> request = requestManager.asBitmap().load(url).fitCenter()
            .skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE);
      // The placeholder is passed to the request so that its onResourceReady, onLoadFailed,
      // onLoadCleared and onLoadStarted overrides can update it later.
      request.into(generatedDrawable);
      return generatedDrawable;
   }

   // Placeholder drawable that takes the loaded image and scales it to the text view's width.
   public final class ResizingDrawable extends BitmapDrawable implements Target {
      /**
       * Image currently shown; draw paints this rather than the 1x1 bitmap given to the
       * superclass.
       */
      public Drawable drawable;

      @Override
      public void onStart() {
      }

      @Override
      public void onStop() {
      }

      @Override
      public void onDestroy() {
      }

      @Override
      public void getSize(SizeReadyCallback cb) {
         // Posting runs SizeNotifier later on the view's thread, after the work already queued
         // there.
         HtmlImageGetter.this.textView.post(new SizeNotifier(cb, HtmlImageGetter.this));
      }

      @Override
      public void removeCallback(SizeReadyCallback cb) {
      }

      @Override
      public Request getRequest() {
         // Nothing is kept: setRequest discards the request it is given, and getRequest always
         // returns null.
         return null;
      }

      @Override
      public void setRequest(Request request) {
      }

      @Override
      public void onLoadFailed(Drawable errorDrawable) {
         if (errorDrawable != null) {
            this.applyDrawable(errorDrawable);
         }

      }

      @Override
      public void onLoadStarted(Drawable placeHolder) {
         if (placeHolder != null) {
            this.applyDrawable(placeHolder);
         }

      }

      @Override
      public void onResourceReady(Object resource, Transition transition) {
         // Glide hands the result over as Object; it is a Bitmap because the request was built
         // with asBitmap.
         BitmapDrawable drawable = new BitmapDrawable(HtmlImageGetter.this.context.getResources(), (Bitmap)resource);
         this.applyDrawable(drawable);
      }

      @Override
      public void onLoadCleared(Drawable placeHolder) {
         if (placeHolder != null) {
            this.applyDrawable(placeHolder);
         }

      }

      public final void applyDrawable(Drawable drawable) {
         this.drawable = drawable;
         int draWidth = drawable.getIntrinsicWidth();
         int draHeight = drawable.getIntrinsicHeight();
         int maxWidth = HtmlImageGetter.this.textView.getMeasuredWidth();
         // Only wider images are scaled, keeping their aspect ratio: 800x600 in a 400-pixel view
         // gives 600*400/800 = 300, so 400x300; narrower images keep their own size.
         if (draWidth > maxWidth) {
            int scaleHeight = draHeight * maxWidth / draWidth;
            drawable.setBounds(0, 0, maxWidth, scaleHeight);
            // Both this wrapper and the inner drawable get the bounds: the span sizes itself from
            // the wrapper, while draw paints the inner one.
            this.setBounds(0, 0, maxWidth, scaleHeight);
         } else {
            drawable.setBounds(0, 0, draWidth, draHeight);
            this.setBounds(0, 0, draWidth, draHeight);
         }

         // re-set the text so the view lays out again with the new bounds
         TextView textView = HtmlImageGetter.this.textView;
         textView.setText(textView.getText());
      }

      @Override
      public void draw(Canvas canvas) {
         // Any exception from the inner drawable is printed and swallowed, so a failed draw leaves
         // the space blank instead of ending the text view's draw.
         try {
            Drawable current = this.drawable;
            if (current != null) {
               current.draw(canvas);
            }
         } catch (Exception e) {
            e.printStackTrace();
         }

      }

      public ResizingDrawable() {
         // The 1x1 bitmap gives the superclass a valid image until a real one arrives.
         super(HtmlImageGetter.this.context.getResources(), Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
      }
   }
}
