/*
 * Opens the add-clinical activity when clicked, using the home screen's host activity as the
 * launching context. The tapped view itself is not used.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.brateria.clinical.AddClinical;
import com.brateria.home.HomeScreen;

public final class HomeAddClinicalClickListener implements View.OnClickListener {
    public final HomeScreen home;

    public HomeAddClinicalClickListener(HomeScreen homeScreen) {
        this.home = homeScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        home.startActivity(new Intent(home.getActivity(), AddClinical.class));
    }
}
