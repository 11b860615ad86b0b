package app.imageutil;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import e.c.a.p.u.r;

/**
 * Styles the label and restores the icon depending on how a thumbnail load ends. Both callbacks
 * return false.
 */
public final class ThumbnailListener implements e.c.a.t.e_2 {
   public final ImageView iconView;
   public final TextView labelView;

   @Override
   public boolean a(Object resource, Object model, e.c.a.t.j.h_2 target, e.c.a.p.a dataSource, boolean isFirstResource) {
      TextView label = this.labelView;
      if (label != null) {
         // Uses translucent black with alpha 0x97 out of 0xFF. The label may be null and is then
         // skipped.
         label.setBackgroundColor(Color.parseColor("#97000000"));
      }

      return false;
   }

   public ThumbnailListener(ImageView iconView, TextView labelView) {
      this.iconView = iconView;
      this.labelView = labelView;
   }

   @Override
   public boolean b(r exception, Object model, e.c.a.t.j.h_2 target, boolean isFirstResource) {
      // Reverses the GONE set in IconThumbnailLoader. iconView must not be null here.
      this.iconView.setVisibility(View.VISIBLE);
      return false;
   }
}
