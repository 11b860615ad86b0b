package app.imageutil;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Hides the icon, then loads iconUrl into thumbView; ThumbnailListener shows the icon again if the
 * load fails.
 */
public final class IconThumbnailLoader implements Runnable {
   public final ImageView iconView;
   public final ImageView thumbView;
   public final String iconUrl;
   public final TextView labelView;

   public IconThumbnailLoader(ImageView iconView, ImageView thumbView, String iconUrl, TextView labelView) {
      this.iconView = iconView;
      this.thumbView = thumbView;
      this.iconUrl = iconUrl;
      this.labelView = labelView;
   }

   @Override
   public final void run() {
      // Must come before the load starts, or a quick failure callback that shows the icon would be
      // undone.
      this.iconView.setVisibility(View.GONE);
      AppUtils.with(this.thumbView.getContext().getApplicationContext()).asDrawable().load(this.iconUrl)
            .centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).centerCrop()
            .listener(new ThumbnailListener(this.iconView, this.labelView)).into(this.thumbView);
   }
}
