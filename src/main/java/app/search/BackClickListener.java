/*
 * Routes a click on the attached view to the activity's onBackPressed, so it acts like the system
 * back key.
 */
package app.search;

import android.view.View;

import com.brateria.search.SearchActivity;

public final class BackClickListener implements View.OnClickListener {
    public final SearchActivity activity;

    @Override
    public final void onClick(View view) {
        this.activity.onBackPressed();
    }

    public BackClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

}
