/*
 * Applies a home feed result and stops the refresh spinner. On success it replaces the adapter
 * rows and restarts the banner cycle: it cancels the pending scroll task, registers a new
 * HomePageObserver and posts the task after autoScrollDelayMs. Listed error codes open
 * UpdateScreen. Last, it shows the no-record text when the feed is empty.
 */
package app.home.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import app.model.HomeItem;
import app.model.HomeResult;

import com.brateria.base.UpdateScreen;
import com.brateria.home.nav.FragHome;
import com.brateria.international.R;
import com.brateria.utils.TransSwipeRefreshLayout;

import java.util.ArrayList;

public final class HomeDataObserver implements Observer<HomeResult> {


        public final FragHome fragment;
        public HomeDataObserver(FragHome fragHome){
            this.fragment = fragHome;
        }

        @Override
        public final void onChanged(HomeResult it) {
            FragHome fragHome = this.fragment;
            ((TransSwipeRefreshLayout)fragHome.getView().findViewById(R.id.mSwipeRefresh)).setRefreshing(false);
            if (it.getErrorCode() == 200) {
                // The rows are cleared before the null check, so a success with a null result
                // empties the feed and shows the no-record text.
                fragHome.getAdapter().mHomeItems.clear();
                ArrayList<HomeItem> list = it
                        .result;
                if (list != null) {
                    fragHome.getAdapter().mHomeItems.addAll(list);
                }
                fragHome.getAdapter().notifyDataSetChanged();
                // Dropping any pending step first keeps one timed chain; otherwise each refresh
                // would add another runnable to the handler.
                fragHome.handler.removeCallbacks(fragHome.autoScrollTask);
                // The observer is bound to the view lifecycle owner, so it is dropped when the
                // fragment's view is destroyed. The previous refresh's observer goes first, so one
                // page change posts the timed step once.
                fragHome.getViewModel().pageIndex.removeObservers(fragHome.getViewLifecycleOwner());
                fragHome.getViewModel().pageIndex.observe(fragHome.getViewLifecycleOwner(), new HomePageObserver(fragHome));
                // The first automatic step runs autoScrollDelayMs after the data arrives.
                fragHome.handler.postDelayed(fragHome.autoScrollTask, fragHome
                        .autoScrollDelayMs);
            } else {
                // Codes outside the set below keep the current rows and only update the empty-text
                // visibility.
                int errorCode = it.getErrorCode();
                boolean showUpdateScreen = false;
                // these error codes are handled by the update screen
                if (errorCode == 100 || errorCode == 102 || errorCode == 101 || errorCode == 107 || errorCode == 111) {
                    showUpdateScreen = true;
                }
                if (showUpdateScreen) {
                    // The update screen gets an empty title, the numeric code and the result's
                    // message.
                    fragHome.startActivity((new Intent(fragHome.requireContext(), UpdateScreen.class)).putExtra("error_code", it.getErrorCode()).putExtra("title", "").putExtra("message", it.getMessage()));
                }
            }
            ((TextView)fragHome.getView().findViewById(R.id.tvNoRecord)).setVisibility(fragHome.getAdapter().mHomeItems.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
