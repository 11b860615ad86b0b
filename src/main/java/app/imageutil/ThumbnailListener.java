/*
 * Glide listener for thumbnail loads. On success it gives the label a partly transparent black
 * background, and on failure it shows the icon view again.
 */
package app.imageutil;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ThumbnailListener implements RequestListener {
   public final ImageView iconView;
   public final TextView labelView;

   @Override
   public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
      TextView label = this.labelView;
      if (label != null) {
         label.setBackgroundColor(Color.parseColor("#97000000"));
      }

      // Returning false lets Glide go on to set the image on the target as usual.
      return false;
   }

   public ThumbnailListener(ImageView iconView, TextView labelView) {
      this.iconView = iconView;
      this.labelView = labelView;
   }

   @Override
   public boolean onLoadFailed(GlideException exception, Object model, Target target, boolean isFirstResource) {
      this.iconView.setVisibility(View.VISIBLE);
      // false lets Glide still show any error drawable on the target.
      return false;
   }
}
