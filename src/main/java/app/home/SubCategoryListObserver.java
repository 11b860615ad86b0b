/*
 * Reacts to each category result for the sub-category screen. It stops the refresh spinner. On
 * code 200 it gives every category a random colour and replaces the adapter's list. On a few other
 * codes it opens the update screen. Finally it shows the empty-state text only when the adapter
 * holds no categories.
 */
package app.home;

import android.content.Intent;
import android.graphics.Color;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brateria.base.UpdateScreen;
import com.brateria.home.SubCategoryScreen;
import com.brateria.international.R;

import app.model.Category;
import app.model.CategoryResult;

import java.util.ArrayList;

public final class SubCategoryListObserver implements Observer<CategoryResult> {
    public final SubCategoryScreen subCategoryScreen;

    public SubCategoryListObserver(SubCategoryScreen subCategoryScreen) {
        this.subCategoryScreen = subCategoryScreen;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(CategoryResult it) {
        SubCategoryScreen this$0 = this.subCategoryScreen;
        ((SwipeRefreshLayout) this$0.findViewById(R.id.mSwipeRefresh)).setRefreshing(false);
        if (it.getErrorCode() == 200) {
            ArrayList<Category> arrayList = it.categories;
            // A 200 result with a null list leaves the previous items on screen.
            if (arrayList != null) {
                for (Category category : arrayList) {
                    // Alpha 255 makes the colour fully opaque, and each channel comes from
                    // colorRandom.nextInt(100, 240). A new colour is drawn every time a result
                    // arrives.
                    category.color = Color.argb(255, this$0.colorRandom.nextInt(100, 240), this$0.colorRandom.nextInt(100, 240), this$0.colorRandom.nextInt(100, 240));
                }
                // Clearing before addAll replaces the items rather than appending, so a refresh
                // does not duplicate rows.
                this$0.adapter.categories.clear();
                this$0.adapter.categories.addAll(arrayList);
                this$0.adapter.notifyDataSetChanged();
            }
        } else {
            boolean z = false;
            int errorCode = it.getErrorCode();
            // These error codes send the user to the update screen
            if (errorCode == 100 || errorCode == 102 || errorCode == 101 || errorCode == 107 || errorCode == 111) {
                z = true;
            }
            if (z) {
                // Codes outside that set get no reaction here. The update screen receives the
                // error code, an empty title and the server's message.
                this$0.startActivity(new Intent(this$0.getActivity(), UpdateScreen.class).putExtra("error_code", it.getErrorCode()).putExtra("title", "").putExtra("message", it.getMessage()));
            }
        }
        TextView textView = (TextView) this$0.findViewById(R.id.tvNoRecord);
        boolean isEmpty = this$0.adapter.categories.isEmpty();
        // 8 is View.GONE and 0 is View.VISIBLE. After a failure, the text still shows if no
        // earlier items remain.
        int i2 = 8;
        if (isEmpty) {
            i2 = 0;
        }
        textView.setVisibility(i2);
    }
}
