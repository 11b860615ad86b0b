/*
 * Answers a Glide size request for HtmlImageGetter's placeholder with the text view's current
 * width and height in pixels.
 */
package app.imageutil;

import com.bumptech.glide.request.target.SizeReadyCallback;

// Reports the text view's current size to the pending size callback.
public final class SizeNotifier implements Runnable {
   public final SizeReadyCallback callback;
   public final HtmlImageGetter imageGetter;

   public SizeNotifier(SizeReadyCallback callback, HtmlImageGetter imageGetter) {
      this.callback = callback;
      this.imageGetter = imageGetter;
   }

   @Override
   public final void run() {
      // A width of 0 before the view is laid out is passed on unchanged.
      this.callback.onSizeReady(this.imageGetter.textView.getWidth(), this.imageGetter.textView.getHeight());
   }
}
