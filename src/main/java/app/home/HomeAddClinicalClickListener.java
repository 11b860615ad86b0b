package app.home;

import android.content.Intent;
import android.view.View;

import com.brateria.clinical.AddClinical;
import com.brateria.home.HomeScreen;

import kotlin.jvm.internal.Intrinsics;

public final class HomeAddClinicalClickListener implements View.OnClickListener {
    public final HomeScreen home;

    public HomeAddClinicalClickListener(HomeScreen homeScreen) {
        this.home = homeScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        HomeScreen this$0 = this.home;
        HomeScreen homeScreen = HomeScreen.instance;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Opens AddClinical from the home screen; unlike the other home buttons, no pulse plays.
        this$0.startActivity(new Intent(this$0.getActivity(), AddClinical.class));
    }
}
