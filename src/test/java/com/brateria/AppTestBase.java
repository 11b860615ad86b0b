package com.brateria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.brateria.international.R;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
    protected static ApiServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("api.base.url", server.baseUrl());
            System.setProperty("vimeo.base.url", server.vimeoUrl());
        }
    }

    /** The app keeps its preferences wrapper in a static; each test gets a new application. */
    @After
    public void forgetPrefs() {
        UserPrefs.instance = null;
    }

    /** FileProvider keeps its roots in a static map, while each test gets new app directories. */
    @After
    public void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Stores a signed-in session as the login screen does with the server's answer. */
    protected static UserPrefs signIn(int userId, int roleId, String name, String email, String country) {
        UserPrefs session = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        session.setUserId(userId);
        session.setRoleId(roleId);
        session.setName(name);
        session.setEmail(email);
        session.setCountry(country);
        session.setBaseCategory(country.equalsIgnoreCase("India") ? 1 : 2);
        return session;
    }

    /** Asha Verma, a doctor in India (seed user 1). */
    protected static UserPrefs signInAsha() {
        return signIn(1, 2, "Asha Verma", "asha.verma@example.com", "India");
    }

    /** Runs the main looper until the condition holds, while the app's network calls complete. */
    protected static void await(BooleanSupplier condition) {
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

    /** The text of the latest toast, the app's card toasts included; null if none. */
    protected static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) return null;
        View view = toast.getView();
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
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) out.add(text.toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }
}
