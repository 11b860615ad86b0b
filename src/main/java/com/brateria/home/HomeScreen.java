/*
 * Main activity that hosts a navigation graph in mNavHostFragment, switched by the bottom bar,
 * plus a drawer whose taps are dispatched by sideMenu. onCreate sets up the toolbar and fills the
 * profile views from the session. It then registers a KeepStateFragmentNavigator before setting
 * the graph, links the bottom bar to the NavController, and wires the observers for username
 * changes and logout responses. updatedEvent is a public static LiveData that any class can post
 * Event values to.
 */
package com.brateria.home;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.MutableLiveData;
import androidx.navigation.ActivityKt;
import androidx.navigation.NavController;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.ui.BottomNavigationViewKt;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.brateria.feedback.FeedbackScreen;
import com.brateria.international.R;
import com.brateria.profile.EditProfile;
import com.brateria.viewer.ACPViewer;

import app.base.BaseActivity;
import app.home.BottomBarPaddingRunnable;
import app.home.HomeAddClinicalClickListener;
import app.home.HomeDrawerClickListener;
import app.home.HomeLogoutObserver;
import app.home.HomeProfileObserver;
import app.home.HomeSearchClickListener;
import app.imageutil.ImageLoader;
import app.model.Event;
import app.util.views.KeepStateFragmentNavigator;

public final class HomeScreen extends BaseActivity {
    public static final MutableLiveData<Event> updatedEvent = new MutableLiveData<>();

    public HomeScreen() {
        super(R.layout.a_homescreen);
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ((ImageView) findViewById(R.id.ivLeft)).setImageResource(R.drawable.ic_menu);
        ((Toolbar) findViewById(R.id.mToolbar)).setElevation(0f);
        setSupportActionBar((Toolbar) findViewById(R.id.mToolbar));

        // Fills the profile views once at creation; later username changes arrive through
        // HomeProfileObserver, which is attached below.
        bindProfile();

        // The navigator gets the nav host's child fragment manager, which holds the destination
        // fragments, and the id of the container they are placed in.
        FragmentManager childFragmentManager = getSupportFragmentManager()
                .findFragmentById(R.id.mNavHostFragment).getChildFragmentManager();
        int navHostFragmentId = R.id.mNavHostFragment;
        KeepStateFragmentNavigator navigator = new KeepStateFragmentNavigator(this, childFragmentManager, navHostFragmentId);
        NavController navController = ActivityKt.findNavController(this, R.id.mNavHostFragment);
        NavigatorProvider navigatorProvider = navController.getNavigatorProvider();
        // The navigator is registered before setGraph because setGraph inflates the graph and
        // navigates to its start destination, so any navigator the graph names must already be in
        // the provider.
        navigatorProvider.addNavigator(navigator);
        navController.setGraph(R.navigation.nav_graph);
        BottomNavigationView bottomNavigationView = (BottomNavigationView) findViewById(R.id.mBottomBar);
        // Bottom bar item ids are matched to graph destination ids; sideMenu's
        // setSelectedItemId(R.id.fragHome) depends on this link to return to the home destination.
        BottomNavigationViewKt.setupWithNavController(bottomNavigationView, navController);

        // The margin is handed to BottomBarPaddingRunnable, which is posted to the bar's message
        // queue and so runs after onCreate returns.
        int bottomMargin = getResources().getDimensionPixelSize(R.dimen._3sdp);
        ((BottomNavigationView) findViewById(R.id.mBottomBar)).post(new BottomBarPaddingRunnable(this, bottomMargin));

        HomeScreen homeScreen = this;
        // The activity is the LifecycleOwner, so both observers are removed when it is destroyed.
        getSession().usernameLive.observe(homeScreen, new HomeProfileObserver(homeScreen));
        // responseData comes from BaseActivity; HomeLogoutObserver handles the result of the
        // logoutApi call made in sideMenu.
        responseData.observe(homeScreen, new HomeLogoutObserver(homeScreen));
        ((ImageView) findViewById(R.id.ivLeft)).setOnClickListener(new HomeDrawerClickListener(homeScreen));
        ((FloatingActionButton) findViewById(R.id.addClinical)).setOnClickListener(new HomeAddClinicalClickListener(homeScreen));
        ((ImageView) findViewById(R.id.ivRight)).setVisibility(0);
        ((ImageView) findViewById(R.id.ivRight)).setOnClickListener(new HomeSearchClickListener(homeScreen));
        ((TextView) findViewById(R.id.tvVersion)).setText("v1.9.5");
    }

    public final void sideMenu(View view) {
        int id = view.getId();
        if (id == R.id.tvHome) {
            ((DrawerLayout) findViewById(R.id.mDrawer)).closeDrawer(GravityCompat.START);
            ((BottomNavigationView) findViewById(R.id.mBottomBar)).setSelectedItemId(R.id.fragHome);
        } else if (id == R.id.tvFeedback) {
            ((DrawerLayout) findViewById(R.id.mDrawer)).closeDrawer(GravityCompat.START);
            startActivity(new Intent(getActivity(), FeedbackScreen.class));
        } else if (id == R.id.headerLay) {
            ((DrawerLayout) findViewById(R.id.mDrawer)).closeDrawer(GravityCompat.START);
            startActivity(new Intent(getActivity(), EditProfile.class));
        } else if (id == R.id.tvLogout) {
            // Blocks repeated taps while logout runs; HomeLogoutObserver makes it clickable again
            // after a failed attempt.
            view.setClickable(false);
            logoutApi();
        } else {
            // Only tvAboutUs, tvCopyright and tvPrivacyPolicy get past this check; any other
            // unmatched id returns without closing the drawer.
            if (!((view.getId() == R.id.tvAboutUs) || (view.getId() == R.id.tvCopyright)) && !(view.getId() == R.id.tvPrivacyPolicy)) {
                return;
            }
            ImageLoader.Companion.pulseView(view);
            ((DrawerLayout) findViewById(R.id.mDrawer)).closeDrawer(GravityCompat.START);
            Intent intent = new Intent(getActivity(), ACPViewer.class);
            // The view's tag becomes the page id and its own text becomes the title, so each of
            // these three views needs a non-null tag or toString throws.
            intent.putExtra("id", view.getTag().toString());
            intent.putExtra("title", ((TextView) view).getText().toString());
            startActivity(intent);
        }
    }

    /**
     * Reads the name, email and picture from the session on each call, so calling it again
     * refreshes the name, email, "Hi," greeting and avatar.
     */
    public final void bindProfile() {
        ((TextView) findViewById(R.id.tvName)).setText(getSession().getName());
        ((TextView) findViewById(R.id.tvEmail)).setText(getSession().getEmailAddress());
        ((TextView) findViewById(R.id.tvHeader)).setText("Hi,\n" + getSession().getName());
        ImageLoader.Companion companion = ImageLoader.Companion;
        ImageView imageView = (ImageView) findViewById(R.id.profileImage);
        companion.loadAvatar(imageView, getSession().getProfilePicture());
    }
}
