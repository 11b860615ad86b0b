package app.imageutil;

import android.widget.ImageView;

/**
 * Wraps loadImage in a Runnable so the call can be queued on a view or handler.
 */
public final class UrlImageSetter implements Runnable {
   public final ImageView imageView;
   public final String thumbUrl;

   public UrlImageSetter(ImageView imageView, String thumbUrl) {
      this.imageView = imageView;
      this.thumbUrl = thumbUrl;
   }

   @Override
   public final void run() {
      ImageLoader.INSTANCE.loadImage(this.imageView, this.thumbUrl);
   }
}
