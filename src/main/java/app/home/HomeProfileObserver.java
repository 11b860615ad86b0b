/*
 * Observer that lets a HomeScreen refresh its profile section when an observed count becomes
 * positive.
 */
package app.home;

import androidx.lifecycle.Observer;

import com.brateria.home.HomeScreen;

import kotlin.jvm.internal.Intrinsics;

public final class HomeProfileObserver implements Observer {
    /**
     * The screen whose bindProfile is called; the observer keeps a reference to it for as long as
     * it stays registered.
     */
    public final HomeScreen home;

    public HomeProfileObserver(HomeScreen homeScreen) {
        this.home = homeScreen;
    }

    @Override // androidx.lifecycle.Observer
    public final void onChanged(Object obj) {
        HomeScreen this$0 = this.home;
        // Throws if the screen reference is null, before the observed value is read.
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // The observed value must be a non-null Integer; anything else fails here.
        Intrinsics.checkNotNullExpressionValue((Integer) obj, "it");
        int intValue = ((Number) obj).intValue();
        // Only a positive count rebinds the profile; zero or less leaves it as is.
        if (intValue > 0) {
            this$0.bindProfile();
        }
    }
}
