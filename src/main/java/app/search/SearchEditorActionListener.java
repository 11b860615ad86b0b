package app.search;

import android.view.KeyEvent;
import android.widget.TextView;

import com.brateria.search.SearchActivity;

public final class SearchEditorActionListener implements TextView.OnEditorActionListener {
    public final SearchActivity activity;

    @Override
    public final boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
        SearchActivity searchActivity = this.activity;
        // Search on IME "search"/"done" or on an Enter key press
        if (i2 == 3 || i2 == 6 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) {
            searchActivity.search();
            return true;
        }
        return false;
    }

    public SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

}
