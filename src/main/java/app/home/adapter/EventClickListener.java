/*
 * Click handler for an event banner. It pulses the view, stops the owning banner adapter's
 * auto-scroll, and then opens event details with the event in the "event" extra.
 */
package app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.brateria.event.EventDetails;

import app.imageutil.ImageLoader;
import app.model.Event;

public final class EventClickListener implements View.OnClickListener {
    public final Event event;
    public final HomeBannerAdapter owner;

    public EventClickListener(HomeBannerAdapter homeBannerAdapter, Event event) {
        this.owner = homeBannerAdapter;
        this.event = event;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        Event data = this.event;
        ImageLoader.Companion companion = ImageLoader.Companion;
        companion.pulseView(it);
        // Stopping auto-scroll first keeps the banner from moving on while the details screen is
        // open.
        owner.cancelAutoScroll.invoke();
        Context context = it.getContext();
        // The Event must be Parcelable or Serializable to travel in the Intent.
        context.startActivity(new Intent(it.getContext(), EventDetails.class).putExtra("event", data));
    }
}
