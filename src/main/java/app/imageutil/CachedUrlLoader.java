package app.imageutil;

import android.widget.ImageView;

import com.brateria.common.BrateriaApp;

import app.model.VimeoVideo;

/**
 * Picks a thumbnail for url: Vimeo links use the thumbnail held in sessionCache, and any other url
 * is loaded directly.
 */
public final class CachedUrlLoader implements Runnable {
   public final String url;
   public final ImageView thumbView;

   public CachedUrlLoader(String url, ImageView thumbView) {
      this.url = url;
      this.thumbView = thumbView;
   }

   @Override
   public final void run() {
      if (AppUtils.isVimeoLink(url)) {
         VimeoVideo video = BrateriaApp.sessionCache.get(url);
         String thumbnailUrl;
         if (video == null) {
            thumbnailUrl = null;
         } else {
            thumbnailUrl = video.thumbUrl;
         }
         // A missing video and an empty thumbnail string are treated the same way.
         if (thumbnailUrl == null || thumbnailUrl.length() == 0) {
            // no cached thumbnail yet: clear the view and fetch one
            thumbView.setImageDrawable(null);
            // The view is cleared first so an old image does not stay visible while the fetch is
            // pending.
            ImageLoader.INSTANCE.loadVideo(thumbView, url);
         } else if (video != null) {
            String cachedThumbnail = video.thumbUrl;
            if (cachedThumbnail != null) {
               ImageLoader.INSTANCE.loadImage(thumbView, cachedThumbnail);
            }
         }
      } else {
         ImageLoader.INSTANCE.loadImage(thumbView, url);
      }
   }
}
