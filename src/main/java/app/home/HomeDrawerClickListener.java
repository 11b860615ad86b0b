package app.home;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.brateria.home.HomeScreen;
import com.brateria.international.R;

import app.imageutil.ImageLoader;

import kotlin.jvm.internal.Intrinsics;

public final class HomeDrawerClickListener implements View.OnClickListener {
    public final HomeScreen home;

    public HomeDrawerClickListener(HomeScreen homeScreen) {
        this.home = homeScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        HomeScreen this$0 = this.home;
        HomeScreen homeScreen = HomeScreen.instance;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ImageLoader.Companion companion = ImageLoader.Companion;
        Intrinsics.checkNotNullExpressionValue(it, "it");
        // The tap pulse plays on the tapped view before the drawer moves.
        companion.pulseView(it);
        ((DrawerLayout) this$0.findViewById(R.id.mDrawer)).openDrawer(8388611);
    }
}
