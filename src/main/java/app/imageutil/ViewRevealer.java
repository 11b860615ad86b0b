/*
 * Makes view fully opaque and clickable again, as a Runnable that can be posted.
 */
package app.imageutil;

import android.view.View;

public final class ViewRevealer implements Runnable {
   public final View view;

   public ViewRevealer(View view) {
      this.view = view;
   }

   @Override
   public final void run() {
      this.view.setClickable(true);
      this.view.setAlpha(1.0F);
   }
}
