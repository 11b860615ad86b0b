package app.home;

import android.view.View;

import com.brateria.home.SubCategoryScreen;

import kotlin.jvm.internal.Intrinsics;

public final class SubCategoryBackListener implements View.OnClickListener {
    public final SubCategoryScreen subCategoryScreen;

    public SubCategoryBackListener(SubCategoryScreen subCategoryScreen) {
        this.subCategoryScreen = subCategoryScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        SubCategoryScreen this$0 = this.subCategoryScreen;
        int i = SubCategoryScreen.DEFAULT_INDEX;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Made unclickable first so repeated taps during the exit can't call onBackPressed twice.
        v.setClickable(false);
        this$0.onBackPressed();
    }
}
