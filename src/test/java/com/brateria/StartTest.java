/*
 * Robolectric tests that launch the app as the launcher does and check which screen the splash
 * hands over to: login without a session, the home feed after signing in, and product details when
 * the launch intent carries notification extras. Each test builds the next activity from the exact
 * intent the splash started, so it receives the extras the splash put in.
 */
package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.brateria.base.SplashScreen;
import com.brateria.home.HomeScreen;
import com.brateria.international.R;
import com.brateria.login.LoginScreen;
import com.brateria.products.ProductScreen;
import com.brateria.products.details.ProductDetailsScreen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** The app starts as Android starts it: the launcher intent, the splash, then the screen it picks. */
public class StartTest extends AppTestBase {

    static Intent launcher() {
        // The class is set explicitly so SplashScreen itself gets the MAIN/LAUNCHER intent; the
        // notification test adds its extras to this same intent.
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashScreen.class);
    }

    /** Shows the splash for its 3 s and returns the intent of the screen it hands over to. */
    static Intent handOver(Intent launcher) {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launcher).setup().get();
        // The main looper is paused under Robolectric, so the splash's delayed hand-over runs only
        // once idleFor moves the clock 3 s forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Gives null if nothing was started yet, which makes the callers fail at getComponent().
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void coldStartLandsOnLogin() {
        Intent next = handOver(launcher());
        assertEquals(LoginScreen.class.getName(), next.getComponent().getClassName());
        LoginScreen login = Robolectric.buildActivity(LoginScreen.class, next).setup().get();
        // isShown is true only when the view and all its ancestors are visible and attached, so
        // this proves the login form is really on screen.
        assertTrue(login.findViewById(R.id.mobile).isShown());
    }

    @Test
    public void storedSessionLandsOnHomeWithTheFeedFromTheServer() {
        // Signed in before the splash is built, so the splash picks home instead of login.
        signInAsha();
        Intent next = handOver(launcher());
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class, next).setup().get();
        RecyclerView feed = home.findViewById(R.id.mContentView);
        // The feed fills asynchronously, so this polls until an adapter exists and holds at least
        // one item.
        await(() -> feed.getAdapter() != null && feed.getAdapter().getItemCount() > 0);
        // the banner shows the server's webinars; the Expert Speaks row its cases and testimonials
        await(() -> texts(home).contains("Live: Complex bifurcation PCI") && texts(home).contains("Expert Speaks"));
    }

    @Test
    public void notificationExtrasOpenTheirScreenWhoseBackGoesToTheCategoryThenHome() {
        signInAsha();
        Intent push = launcher().putExtra("type", "2").putExtra("p_id", "101").putExtra("p_name", "Alpha DES")
                .putExtra("cat_id", "111").putExtra("cat_name", "Drug-Eluting Stents");
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, push).setup().get();
        // There is no idleFor here: with notification extras the splash must start the next screen
        // during setup, without the 3 s wait.
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The string extra p_id "101" must arrive as the int extra "id"; a missing extra gives the
        // default 0 and fails.
        assertEquals(101, next.getIntExtra("id", 0));
        ProductDetailsScreen details = open(ProductDetailsScreen.class, next);
        await(() -> texts(details).contains("Alpha DES"));

        ProductScreen products = open(ProductScreen.class, tap(details.findViewById(R.id.ivLeft)));
        // The details screen must finish as it hands over, so Back does not return to it.
        assertTrue(details.isFinishing());
        assertTrue(texts(products).contains("Drug-Eluting Stents"));
        // The category screen loads its list asynchronously and must end with exactly two
        // products.
        await(() -> ((RecyclerView) products.findViewById(R.id.mContentView)).getAdapter().getItemCount() == 2);
        open(HomeScreen.class, tap(products.findViewById(R.id.ivLeft)));
        assertTrue(products.isFinishing());
    }
}
