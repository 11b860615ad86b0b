/*
 * Click handler that first makes the tapped view unclickable and then runs the sub-category
 * screen's back navigation.
 */
package app.home;

import android.view.View;

import com.brateria.home.SubCategoryScreen;

public final class SubCategoryBackListener implements View.OnClickListener {
    public final SubCategoryScreen subCategoryScreen;

    public SubCategoryBackListener(SubCategoryScreen subCategoryScreen) {
        this.subCategoryScreen = subCategoryScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        // Clickability goes off first, so further taps on this view are not delivered.
        v.setClickable(false);
        subCategoryScreen.onBackPressed();
    }
}
