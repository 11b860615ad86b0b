/*
 * Opens the search activity from the home screen and passes a code for the currently selected
 * bottom-bar tab in the selectedHomeTab extra.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brateria.home.HomeScreen;
import com.brateria.international.R;
import com.brateria.search.SearchActivity;

import app.imageutil.ImageLoader;

public final class HomeSearchClickListener implements View.OnClickListener {
    public final HomeScreen home;

    public HomeSearchClickListener(HomeScreen homeScreen) {
        this.home = homeScreen;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        ImageLoader.Companion companion = ImageLoader.Companion;
        companion.pulseView(it);
        // Tab ids map to codes: home 1, products 2, clinical 3, and any other selection 4. For
        // example, with the clinical tab selected the extra is 3. The bar is looked up again for
        // each comparison.
        home.startActivity(new Intent(home.getActivity(), SearchActivity.class).putExtra("selectedHomeTab", ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).getSelectedItemId() == R.id.fragHome ? 1 : ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).getSelectedItemId() == R.id.fragProduts ? 2 : ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).getSelectedItemId() == R.id.fragClinical ? 3 : 4));
    }
}
