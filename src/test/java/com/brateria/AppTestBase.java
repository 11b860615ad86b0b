/*
 * Helpers shared by the app's Robolectric tests: one API server for the whole JVM, resets of
 * static state after each test, seeded sign-ins, and ways to drive screens. Tests sign in first,
 * build a screen through open(), home() or tab(), act on it with tap(), type() and row(), and pump
 * the main looper through await() or idle(). They then check screens with text(), texts() and
 * find(), and check traffic with log() before a step and sent() after it. newUser() and log() lock
 * the server's shared data object while they read or change it.
 */
package com.brateria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brateria.home.HomeScreen;
import com.brateria.international.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import app.imageutil.UserPrefs;
import stubs.api.ApiServer;

/**
 * Runs the app under Robolectric against the stand-in API server of stubs/server, which starts
 * once on a free local port; the app's base URL setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Static and filled once, so every test class in the same JVM talks to the same server and
     * data.
     */
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        // @BeforeClass runs for each subclass, and the null check keeps later classes from
        // starting a second server. Port 0 lets the system pick a free port, and the URLs are set
        // before any app code reads them.
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
            System.setProperty("vimeo.base.url", server.vimeoUrl());
        }
    }

    /** The app keeps its preferences wrapper in a static; each test gets a new application. */
    @After
    public void forgetPrefs() {
        // Cleared so the next getInstance cannot return a wrapper bound to the previous test's
        // application.
        UserPrefs.instance = null;
    }

    /** FileProvider keeps its roots in a static map, while each test gets new app directories. */
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        // The field is private, so it is reached by reflection. It is static, which is why
        // get(null) works.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The app keeps the last registered webinar in a static LiveData; new home screens would replay it. */
    @After
    public void forgetRegisteredWebinar() {
        // LiveData.setValue must run on the main thread, which is the thread Robolectric runs
        // tests on.
        HomeScreen.updatedEvent.setValue(null);
    }

    /** Stores a signed-in session as the login screen does with the server's answer. */
    protected static UserPrefs signIn(int userId, int roleId, String name, String email, String country) {
        UserPrefs session = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        session.setUserId(userId);
        session.setRoleId(roleId);
        session.setName(name);
        session.setEmail(email);
        session.setCountry(country);
        // Any country other than India, in any letter case, gets category 2; "india" gives 1 and
        // "Canada" gives 2.
        session.setBaseCategory(country.equalsIgnoreCase("India") ? 1 : 2);
        return session;
    }

    /** Asha Verma, a doctor in India (seed user 1). */
    protected static UserPrefs signInAsha() {
        return signIn(1, 2, "Asha Verma", "asha.verma@example.com", "India");
    }

    /** A new user on the server: a copy of seed user 1 (a doctor in India, password Secret123) under a new id and email. */
    protected static JsonObject newUser() {
        // Locked so finding the highest id and appending happen as one step against other users of
        // the data object.
        synchronized (server.data()) {
            JsonArray users = server.data().getAsJsonArray("users");
            int id = 0;
            for (JsonElement u : users) id = Math.max(id, u.getAsJsonObject().get("id").getAsInt());
            // deepCopy keeps the seed user unchanged when the copy's id and email are overwritten.
            JsonObject u = users.get(0).getAsJsonObject().deepCopy();
            u.addProperty("id", ++id);
            u.addProperty("email_address", "doctor" + id + "@example.com");
            users.add(u);
            return u;
        }
    }

    /** A new user signed in; so no one else's registrations count. */
    protected static UserPrefs signInNewUser() {
        JsonObject u = newUser();
        // The session takes the new user's id and email, so requests carry an account with no
        // earlier registrations.
        UserPrefs session = signIn(u.get("id").getAsInt(), 2, "Asha Verma", u.get("email_address").getAsString(), "India");
        session.setCity("Mumbai");
        session.setState("Maharashtra");
        return session;
    }

    /** The URL of a file the server serves. */
    protected static String file(String name) {
        // Swaps the API path for the file path: with a base URL ending in webservice/,
        // file("a.pdf") ends in files/a.pdf.
        return server.baseUrl().replace("webservice/", "files/") + name;
    }

    /** The device without a connected network. */
    protected static void offline() {
        ConnectivityManager cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Reports Wi-Fi as available but disconnected, so connectivity checks see no active
        // connection.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
    }

    /** Runs the main looper until the condition holds, while the app's network calls complete. */
    protected static void await(BooleanSupplier condition) {
        // Fifteen seconds at about 20 ms per round allows roughly 750 polls. The looper is idled
        // before each check so callbacks from finished network calls run first.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Builds the screen an intent starts, checking it is that screen. */
    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertNotNull("nothing opened", intent);
        // Fails when the last started intent targets a different screen, before anything is built.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Home as the splash starts it, with its first tab loaded. */
    protected static HomeScreen home() {
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class,
                new Intent(RuntimeEnvironment.getApplication(), HomeScreen.class)).setup().get();
        // Runs work posted during setup, such as the first tab's fragment transaction.
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** Taps a bottom-bar item and returns the fragment it shows. */
    protected static <T extends Fragment> T tab(HomeScreen home, int item, Class<T> type) {
        ((BottomNavigationView) home.findViewById(R.id.mBottomBar)).setSelectedItemId(item);
        // Idling lets the navigation transaction commit before the nav host's child fragments are
        // searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : home.getSupportFragmentManager().findFragmentById(R.id.mNavHostFragment)
                .getChildFragmentManager().getFragments()) {
            // isVisible skips fragments the nav host still holds but does not show.
            if (type.isInstance(f) && f.isVisible()) return type.cast(f);
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    /** The activity intent started last (draining older ones), or null. */
    protected static Intent started() {
        Intent last = null;
        // Pops the whole queue of started intents and keeps the last, so older starts never leak
        // into a later check.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) last = i;
        return last;
    }

    /** Clicks the view and returns the intent of the screen it started last, or null. */
    protected static Intent tap(View view) {
        // Drains earlier starts first, so a null result means the click itself started nothing.
        started();
        // performClick is true only when a click listener ran.
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
        return started();
    }

    /** The row at a position, scrolled into view. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // Scrolling takes effect at the next layout, so the holder is polled until the row is
        // bound.
        await(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** The shown TextView with this text, or (text null) the first view of the type, under root. */
    protected static <T> T find(View root, Class<T> type, String text) {
        // && binds tighter than ||, so a null text matches any view of the type, shown or not. A
        // given text needs a shown view whose text is equal.
        if (type.isInstance(root) && (text == null || root.isShown() && text.equals(((TextView) root).getText().toString()))) {
            return type.cast(root);
        }
        // Depth-first in child order, so the first match in layout order wins.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type, text);
            if (found != null) return found;
        }
        return null;
    }

    /** The server's request log so far, to tell the requests a step sends (see sent()). */
    protected static List<JsonElement> log() {
        synchronized (server.data()) {
            List<JsonElement> out = new ArrayList<>();
            // The requests array may not exist before the first request, which gives an empty
            // list.
            if (server.data().has("requests")) for (JsonElement e : server.data().getAsJsonArray("requests")) out.add(e);
            return out;
        }
    }

    /**
     * The fields of the requests to an API path ("" for any) logged after the given log, oldest
     * first. (The server keeps only its latest requests: counting them before and after a step is no proof.)
     */
    protected static List<JsonObject> sent(List<JsonElement> before, String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : log()) {
            // Entries are compared by identity, so a new request equal to an older one still
            // counts. An empty path matches every request, since every string ends with "".
            if (before.stream().noneMatch(b -> b == e) && e.getAsJsonObject().get("path").getAsString().endsWith(path)) {
                out.add(e.getAsJsonObject().getAsJsonObject("fields"));
            }
        }
        return out;
    }

    /** The fields of the latest request to an API path. */
    protected static JsonObject lastRequest(String path) {
        List<JsonObject> all = sent(List.of(), path);
        // With no matching request this throws IndexOutOfBoundsException rather than returning
        // null.
        return all.get(all.size() - 1);
    }

    /** A sent field data[name], or null. */
    protected static String field(JsonObject fields, String name) {
        // Fields are sent in data[...] form, so field(f, "email") reads "data[email]".
        JsonElement e = fields.get("data[" + name + "]");
        return e == null ? null : e.getAsString();
    }

    /** The text of the latest toast, the app's card toasts included; null if none. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
        // Card toasts carry a custom view with a tvMsg label. Plain toasts fall back to the text
        // the shadow recorded.
        TextView message = view == null ? null : view.findViewById(R.id.tvMsg);
        return message != null ? message.getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** The texts of the visible TextViews (buttons and fields included) of an activity. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts of the visible TextViews under a view (a list row, say). */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        // Only the view's own flag is checked, but returning here skips its whole subtree, so
        // hidden parents hide their children.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are left out, so the list holds only what a user could read, in
            // depth-first order.
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
