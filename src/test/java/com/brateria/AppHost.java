/*
 * Starts the app at its launcher entry under Robolectric, follows the splash's hand-over intent to
 * the screen it opens, builds that screen and prints its class name and every visible text, so the
 * same start can be watched by hand.
 */
package com.brateria;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The host of the README's start command (run alone with -Dtest=AppHost): starts the app from its
 * launcher activity under Robolectric against the stand-in API server, lets the splash hand over,
 * and prints the activity reached and the texts it shows.
 */
public class AppHost extends AppTestBase {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        // The launcher intent goes through StartTest's splash step, which yields the intent of the
        // next screen to open.
        Intent next = StartTest.handOver(StartTest.launcher());
        // The hand-over intent only names its target class, so the class is loaded by name before
        // Robolectric can build it.
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity reached = Robolectric.buildActivity(screen, next).setup().get();
        // The condition is already true, so this idles the main looper once and returns, letting
        // work posted during setup run before the texts are read.
        await(() -> true);
        System.out.println("Activity reached: " + reached.getClass().getName());
        for (String text : texts(reached)) System.out.println("  " + text);
    }
}
