/*
 * Applies each testimonial result to the screen. It stops the pull-to-refresh spinner, replaces
 * the adapter's items with the new list when the code is 200, and shows the no-record text
 * whenever the adapter ends up empty.
 */
package app.home2;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brateria.international.R;
import com.brateria.testimonial.TestimonialScreen;

import app.model.TestimonialResult;
import app.model.VideoItem;

import java.util.ArrayList;

public final class TestimonialListObserver implements Observer<TestimonialResult> {

    public final TestimonialScreen screen;

    public TestimonialListObserver(TestimonialScreen screen) {
        this.screen = screen;
    }

    @Override
    public final void onChanged(TestimonialResult it) {
        ((SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefresh)).setRefreshing(false);
        // On a code other than 200, or a null list, the old items stay, so the earlier list
        // remains on screen.
        if (it.getErrorCode() == 200) {
            ArrayList<VideoItem> update = it.testimonials;
            if (update != null) {
                screen.adapter.items.clear();
                screen.adapter.items.addAll(update);
                screen.adapter.notifyDataSetChanged();
            }
        }
        ((TextView) screen.findViewById(R.id.tvNoRecord)).setVisibility(screen.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
