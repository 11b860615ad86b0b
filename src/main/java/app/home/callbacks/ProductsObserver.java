/*
 * Reacts to each CategoryResult it is handed by first stopping the refresh spinner. On code 200 it
 * colours each category and replaces the adapter's list with them. On one of five listed codes it
 * opens UpdateScreen with the code and message. It finally shows the no-record text only when the
 * adapter list is empty.
 */
package app.home.callbacks;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.model.Category;
import app.model.CategoryResult;

import com.brateria.base.UpdateScreen;
import com.brateria.home.nav.FragProducts;
import com.brateria.international.R;
import com.brateria.utils.TransSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * ProductsObserver that fills the products list
 * of a [FragProducts] from a [CategoryResult].
 */
public final class ProductsObserver implements Observer<CategoryResult> {

    public final FragProducts fragment;

    public ProductsObserver(FragProducts fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onChanged(CategoryResult eventResult) {
        View view = fragment.getView();
        SwipeRefreshLayout layout = (TransSwipeRefreshLayout) (view == null ? null
                : view.findViewById(R.id.mSwipeRefresh));
        // The spinner is cleared before the code is checked, so it stops on success and error
        // alike.
        layout.setRefreshing(false);
        if (eventResult.getErrorCode() == 200) {
            ArrayList<Category> categories = eventResult.categories;
            // A 200 result with null categories leaves the adapter's current list untouched.
            if (categories != null) {
                Iterator<Category> iterator = categories.iterator();
                while (iterator.hasNext()) {
                    // Every category gets a random colour from the fragment before it reaches the
                    // adapter.
                    iterator.next().color = fragment.getRandomColor();
                }
                // Clearing before addAll replaces rather than appends: three old rows and two new
                // categories leave two rows, which notifyDataSetChanged then redraws.
                fragment.getAdapter().categories.clear();
                fragment.getAdapter().categories.addAll(categories);
                fragment.getAdapter().notifyDataSetChanged();
            }
        } else {
            // Any other code, including ones outside the listed five, changes neither the list nor
            // the screen.
            int errorCode = eventResult.getErrorCode();
            // Errors with these codes open the update screen
            if (errorCode == 100 || errorCode == 102 || errorCode == 101 || errorCode == 107 || errorCode == 111) {
                fragment.startActivity(new Intent(fragment.requireContext(), UpdateScreen.class)
                        .putExtra("error_code", eventResult.getErrorCode())
                        .putExtra("title", "").putExtra("message", eventResult.getMessage()));
            }
        }
        // On error codes the list is not cleared, so rows from an earlier load stay shown and the
        // no-record text stays hidden.
        View rootView = fragment.getView();
        ((TextView) (rootView != null ? rootView.findViewById(R.id.tvNoRecord) : null))
                .setVisibility(!fragment.getAdapter().categories.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
