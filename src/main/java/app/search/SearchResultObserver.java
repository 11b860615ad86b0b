package app.search;

import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.brateria.international.R;
import com.brateria.search.SearchActivity;

import java.util.ArrayList;

public final class SearchResultObserver implements Observer {
    public final SearchActivity activity;

    @Override
    public final void onChanged(Object obj) {
        SearchActivity searchActivity = this.activity;
        SearchResult searchResult = (SearchResult) obj;
        ((TextView) searchActivity.findViewById(R.id.tvLoading)).setVisibility(8);
        ((ProgressBar) searchActivity.findViewById(R.id.mLoader)).setVisibility(8);
        // Records when this result arrived.
        searchActivity.startTime = System.currentTimeMillis();
        // Items are appended only when error_code is 200 and the list is non-null; any other
        // outcome leaves the shown list unchanged.
        if (searchResult.getError() == 200) {
            ArrayList<Object> arrayList = searchResult.result;
            if (arrayList != null) {
                searchActivity.getViewModel().getItems().addAll(arrayList);
                searchActivity.getAdapter().notifyItemRangeInserted(searchActivity.getAdapter().getItemCount() - arrayList.size(), arrayList.size());
            }
        }
    }

    public SearchResultObserver(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

}
