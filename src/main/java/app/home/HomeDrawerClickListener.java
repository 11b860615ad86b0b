/*
 * Click handler that hands the tapped view to ImageLoader.pulseView and then opens the home
 * screen's navigation drawer.
 */
package app.home;

import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.brateria.home.HomeScreen;
import com.brateria.international.R;

import app.imageutil.ImageLoader;

public final class HomeDrawerClickListener implements View.OnClickListener {
    public final HomeScreen home;

    public HomeDrawerClickListener(HomeScreen homeScreen) {
        this.home = homeScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        ImageLoader.Companion companion = ImageLoader.Companion;
        // START, rather than LEFT, makes the drawer follow layout direction, so it opens from the
        // right in right-to-left locales.
        companion.pulseView(it);
        ((DrawerLayout) home.findViewById(R.id.mDrawer)).openDrawer(GravityCompat.START);
    }
}
