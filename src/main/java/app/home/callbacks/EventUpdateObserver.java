/*
 * Merges one changed Event into the events screen. It finds the entry with the same id in the
 * adapter list, replaces it and redraws only that row. It then writes the event at the same index
 * into the view model's cached result.
 */
package app.home.callbacks;

import androidx.lifecycle.Observer;

import app.model.Event;
import app.model.EventResult;

import com.brateria.home.nav.FragEvents;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventUpdateObserver implements Observer<Event> {

    public final FragEvents fragment;
    public EventUpdateObserver(FragEvents fragEvents){
        this.fragment = fragEvents;
    }

    @Override
    public final void onChanged(Event it) {
        FragEvents fragEvents = this.fragment;
        if (it != null) {
            try {
                // Linear search by id; the first match wins, so with duplicate ids only the first
                // entry is updated.
                Iterator<Event> iterator = fragEvents.getAdapter().events.iterator();
                int index = 0;
                while (true) {
                    if (!iterator.hasNext()) {
                        // -1 marks no match; a match on the third event leaves index at 2.
                        index = -1;
                        break;
                    } else if (iterator.next().getId() == it.getId()) {
                        break;
                    } else {
                        index++;
                    }
                }
                if (index > -1) {
                    fragEvents.getAdapter().events.set(index, it);
                    fragEvents.getAdapter().notifyItemChanged(index);
                }
                // The cached result is updated too, so its list holds the new event when
                // resultData is read again; the adapter index is reused, which relies on both
                // lists sharing one order.
                EventResult value = fragEvents.getEventsViewModel().resultData.getValue();
                if (value != null) {
                    ArrayList<Event> events = value.result;
                    if (events != null) {
                        events.set(index, it);
                    }
                }
            } catch (Exception e) {
                // A failure in the search or either update is printed and the event is dropped.
                e.printStackTrace();
            }
        }
    }
}
