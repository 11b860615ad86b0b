/*
 * Hides both loading views, stamps the activity's startTime with the current time, and on error
 * code 200 appends the returned items to the view model's list.
 */
package app.search;

import android.view.View;

import androidx.lifecycle.Observer;

import com.brateria.international.R;
import com.brateria.search.SearchActivity;

import java.util.ArrayList;

public final class SearchResultObserver implements Observer<SearchResult> {
    public final SearchActivity activity;

    @Override
    public final void onChanged(SearchResult searchResult) {
        SearchActivity searchActivity = this.activity;
        searchActivity.findViewById(R.id.tvLoading).setVisibility(View.GONE);
        searchActivity.findViewById(R.id.mLoader).setVisibility(View.GONE);
        searchActivity.startTime = System.currentTimeMillis();
        if (searchResult.getError() == 200) {
            ArrayList<Object> arrayList = searchResult.result;
            if (arrayList != null) {
                searchActivity.getViewModel().getItems().addAll(arrayList);
                // The start index is taken after addAll, so with 10 items and 5 added the count is
                // 15 and positions 10 to 14 are inserted; this holds when the adapter shares that
                // list.
                searchActivity.getAdapter().notifyItemRangeInserted(searchActivity.getAdapter().getItemCount() - arrayList.size(), arrayList.size());
            }
        }
    }

    public SearchResultObserver(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

}
