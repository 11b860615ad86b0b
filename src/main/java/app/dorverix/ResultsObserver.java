package app.dorverix;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brateria.dorverix.DorveRixScreen;
import com.brateria.international.R;

import app.model.DorveRixResult;
import app.model.VideoItem;

import java.util.ArrayList;

/**
 * Applies each new compendium result to the screen's list, then updates the empty-state text.
 */
public final class ResultsObserver implements Observer<DorveRixResult> {

    public final DorveRixScreen screen;

    public ResultsObserver(final DorveRixScreen activity) {
        this.screen = activity;
    }

    @Override
    public final void onChanged(DorveRixResult result) {

        SwipeRefreshLayout layout = (SwipeRefreshLayout) screen.findViewById(R.id.mSwipeRefresh);
        // The refresh spinner stops for every result, including failures.
        layout.setRefreshing(false);
        // The list is replaced only when the code is 200 and the list is non-null. Any other
        // result keeps the items already shown.
        if (result.getErrorCode() == 200) {
            ArrayList<VideoItem> caseCompendiums = result.caseCompendiums;
            if (caseCompendiums != null) {
                screen.adapter.items.clear();
                screen.adapter.items.addAll(caseCompendiums);
                screen.adapter.notifyDataSetChanged();
            }
        }

        TextView tv = screen.findViewById(R.id.tvNoRecord);
        // The empty-state check runs for every result. For example, a failed refresh after three
        // items loaded keeps all three and hides the text, while a failed first load shows it.
        tv.setVisibility(screen.adapter.items.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
