package app.util.views;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavOptions;
import androidx.navigation.Navigator;
import androidx.navigation.fragment.FragmentNavigator;

/**
 * Navigator that keeps fragment state: instead of replacing fragments it detaches the current
 * primary fragment and attaches the destination fragment, found by its destination id as tag,
 * or adds a new instance if none exists yet.
 */
@Navigator.Name("keep_state_fragment")
public final class KeepStateFragmentNavigator extends FragmentNavigator {
    public final  Context context;
    public final  FragmentManager fragmentManager;
    public final  int containerId;

    public KeepStateFragmentNavigator(Context context, FragmentManager manager, int containerId) {
        super(context, manager, containerId);

        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
    }

    @Override
    public NavDestination navigate(
        Destination destination,
        Bundle args,
        NavOptions navOptions,
        Navigator.Extras navigatorExtras)  {
        // Using the destination id as the tag keeps at most one fragment instance per destination.
        String tag = String.valueOf(destination.getId());
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The current primary fragment is the one on screen. Detaching it keeps the instance and
        // its state in the manager, while its view is torn down.
        Fragment fragment = fragmentManager.getPrimaryNavigationFragment();
        boolean initialNavigate;
        if (fragment != null) {
            transaction.detach(fragment);
            initialNavigate = false;
        } else {
            // No primary fragment means nothing has been shown yet.
            initialNavigate = true;
        }

        Fragment navFragment = fragmentManager.findFragmentByTag(tag);
        if (navFragment == null)  {
            String className = destination.getClassName();
            // Creating the fragment through FragmentFactory lets any factory installed on the
            // manager apply.
            navFragment = fragmentManager.getFragmentFactory().instantiate(
                context.getClassLoader(),
                    className);
            transaction.add(containerId, navFragment, tag);
        } else  {
            transaction.attach(navFragment);
        }

        // Marking the fragment primary is what lets the next navigate call find and detach it.
        transaction.setPrimaryNavigationFragment(navFragment);
        transaction.setReorderingAllowed(true);
        // commitNow applies the transaction synchronously, so the next findFragmentByTag already
        // sees this fragment.
        transaction.commitNow();
        // only the first navigation is reported as a new destination
        return initialNavigate ? destination : null;
    }
}
