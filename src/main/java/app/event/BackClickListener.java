/*
 * Forwards a tap to the event details screen's back-press handling.
 */
package app.event;

import android.view.View;

import com.brateria.event.EventDetails;

public class BackClickListener implements View.OnClickListener {
    public final EventDetails activity;

    public BackClickListener(EventDetails activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The view is disabled first so that a second quick tap cannot press back twice.
        v.setClickable(false);
        this.activity.onBackPressed();
    }
}
