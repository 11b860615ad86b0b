/*
 * Opens the event details screen for the event behind a tapped row, after a brief pulse animation
 * on the view.
 */
package app.event;

import android.content.Intent;
import android.view.View;

import app.imageutil.ImageLoader;
import app.model.Event;

import com.brateria.event.EventDetails;

public class EventClickListener implements View.OnClickListener {
    public final Event event;

    public EventClickListener(Event event) {
        this.event = event;
    }

    @Override
    public void onClick(View v) {
        ImageLoader.Companion.pulseView(v);

        // The whole Event object travels as the "event" extra, so it must be an extra type that
        // Intent accepts.
        v.getContext().startActivity(new Intent(v.getContext(), EventDetails.class)
                .putExtra("event", event));
    }
}
