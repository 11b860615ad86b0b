/*
 * Deferred task that gives every view two levels below the home screen's bottom navigation bar the
 * same top and bottom padding, with left and right padding set to zero. Direct children of the bar
 * that are not view groups are skipped.
 */
package app.home;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewGroupKt;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brateria.home.HomeScreen;
import com.brateria.international.R;

import java.util.Iterator;

public final class BottomBarPaddingRunnable implements Runnable {
    public final HomeScreen home;
    public final int padding;

    public BottomBarPaddingRunnable(HomeScreen homeScreen, int i) {
        this.home = homeScreen;
        this.padding = i;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The bar is looked up when the task runs, so the home screen's views must exist by then.
        BottomNavigationView bottomNavigationView = (BottomNavigationView) home.findViewById(R.id.mBottomBar);
        Iterator<View> it = ViewGroupKt.getChildren(bottomNavigationView).iterator();
        while (it.hasNext()) {
            View next = it.next();
            if (next instanceof ViewGroup) {
                Iterator<View> it2 = ViewGroupKt.getChildren((ViewGroup) next).iterator();
                while (it2.hasNext()) {
                    View next2 = it2.next();
                    // Any existing horizontal padding is overwritten; for example, padding 12
                    // gives (0, 12, 0, 12).
                    next2.setPadding(0, padding, 0, padding);
                }
            }
        }
    }
}
