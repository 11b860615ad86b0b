/*
 * Applies an events result to the events screen and stops the refresh spinner. On success it gives
 * every event a colour from the fragment's randomColor and replaces the adapter's list. Listed
 * error codes open UpdateScreen. Last, it shows the no-record text when the adapter list is empty.
 */
package app.home.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.model.Event;
import app.model.EventResult;

import com.brateria.base.UpdateScreen;
import com.brateria.home.nav.FragEvents;
import com.brateria.international.R;
import com.brateria.utils.TransSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;

public final class EventsDataObserver implements Observer<EventResult> {

        public final FragEvents fragment;
        public EventsDataObserver(FragEvents fragEvents){
            this.fragment = fragEvents;
        }

        @Override
        public final void onChanged(EventResult data) {
            FragEvents fragEvents = this.fragment;
            ((TransSwipeRefreshLayout)fragEvents.getView().findViewById(R.id.mSwipeRefresh)).setRefreshing(false);
            // Code 200 is success; a null result list leaves the previous events shown.
            if (data.getErrorCode() == 200) {
                ArrayList<Event> events = data.result;
                if (events != null) {
                    Iterator<Event> iterator = events.iterator();
                    while (iterator.hasNext()) {
                        // The colour is set on the result's own Event objects, so the same objects
                        // held by the caller carry it too; each refresh picks new colours.
                        iterator.next().color = fragEvents.randomColor();
                    }
                    // The adapter's list is refilled in place rather than replaced, then the whole
                    // list is redrawn.
                    fragEvents.getAdapter().events.clear();
                    fragEvents.getAdapter().events.addAll(events);
                    fragEvents.getAdapter().notifyDataSetChanged();
                }
            } else {
                // Codes outside the set below only update the empty-text visibility and keep the
                // current events.
                int errorCode = data.getErrorCode();
                boolean showUpdateScreen = false;
                // these error codes are handled by the update screen
                if (errorCode == 100 || errorCode == 102 || errorCode == 101 || errorCode == 107 || errorCode == 111) {
                    showUpdateScreen = true;
                }
                if (showUpdateScreen) {
                    // The update screen gets an empty title, the numeric code and the result's
                    // message.
                    fragEvents.startActivity((new Intent(fragEvents.requireContext(), UpdateScreen.class)).putExtra("error_code", data.getErrorCode()).putExtra("title", "").putExtra("message", data.getMessage()));
                }
            }
            ((TextView)fragEvents.getView().findViewById(R.id.tvNoRecord)).setVisibility(fragEvents.getAdapter().events.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
