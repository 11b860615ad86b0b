/*
 * Runs the activity's search when executed, letting the search be handed to anything that takes a
 * Runnable.
 */
package app.search;

import com.brateria.search.SearchActivity;

public final class SearchStartRunnable implements Runnable {
    public final SearchActivity activity;

    @Override
    public final void run() {
        this.activity.search();
    }

    public SearchStartRunnable(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

}
