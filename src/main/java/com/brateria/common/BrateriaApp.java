/*
 * Application subclass that, when the process starts, stores a screen-density bucket in AppConfig,
 * creates or reuses the process-wide UserPrefs, and saves a device id in preferences when none is
 * stored. buildIntentFromData turns a data bundle into an Intent: its numeric "type" string picks
 * the category, product-details or splash screen, and the other keys fill the extras. sessionCache
 * is a static concurrent map of VimeoVideo values keyed by string, shared across threads for the
 * life of the process.
 */
package com.brateria.common;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatDelegate;

import com.brateria.base.SplashScreen;
import com.brateria.home.SubCategoryScreen;
import com.brateria.products.ProductScreen;
import com.brateria.products.details.ProductDetailsScreen;

import app.AppConfig;
import app.imageutil.UserPrefs;
import app.model.VimeoVideo;

import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

public final class BrateriaApp extends Application {
    public static final BrateriaApp instance = null;
    public static final ConcurrentHashMap<String, VimeoVideo> sessionCache = new ConcurrentHashMap<>();

    public UserPrefs userPrefs;

    /**
     * Returns the wrapper assigned in onCreate, so it is null if called before onCreate has run.
     */
    public final UserPrefs getPrefManager() {
        return this.userPrefs;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Bucket the screen density: 1 = mdpi or lower ... 5 = above xxhdpi
        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Example: 420 dpi fails the first two ranges, falls in 321..480 and gives 4; 640 dpi
        // matches no range and gives 5.
        AppConfig.density = (densityDpi >= 0 && densityDpi <= 160) ? 1
                : (161 <= densityDpi && densityDpi <= 240) ? 2
                : (241 <= densityDpi && densityDpi <= 320) ? 3
                : (321 <= densityDpi && densityDpi <= 480) ? 4 : 5;
        // An existing UserPrefs.instance is reused, so the process shares one preferences wrapper.
        if (UserPrefs.instance == null) {
            SharedPreferences sharedPref = getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
            UserPrefs.instance = new UserPrefs(sharedPref, null);
        }

        UserPrefs userPrefs = UserPrefs.instance;
        Objects.requireNonNull(userPrefs);
        this.userPrefs = userPrefs;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // An empty stored id means none has been saved yet; the id is then read from the
        // android_id system setting and written under the DEVICE_ID key.
        String deviceId = getPrefManager().getDeviceId();
        if (deviceId.length() == 0) {
            String androidId = Settings.System.getString(getContentResolver(), "android_id");
            UserPrefs prefManager = getPrefManager();
            if (androidId == null) {
                androidId = "" + new ApplicationInfo().uid;
            }
            // apply() commits the edit to memory at once and writes it to disk asynchronously.
            prefManager.prefs.edit().putString("DEVICE_ID", androidId).apply();
        }
    }

    /**
     * Each id is parsed with Integer.parseInt, so a missing or non-numeric type, cat_id or p_id
     * throws instead of returning an Intent. Example: type "2", p_id "15", cat_id "3" gives
     * ProductDetailsScreen with id 15 and cat_id 3; type "7" gives SplashScreen with no extras.
     */
    public final Intent buildIntentFromData(Bundle bundle) {
        Intent intent;
        int type = Integer.parseInt(Objects.requireNonNull(bundle.getString("type")));
        if (type == 1) {
            // A missing cat_type counts as "1"; only 2 opens ProductScreen, every other value
            // opens SubCategoryScreen.
            String catType = bundle.getString("cat_type", "1");
            intent = new Intent(this, Integer.parseInt(catType) == 2 ? ProductScreen.class : SubCategoryScreen.class);
            intent.putExtra("id", Integer.parseInt(Objects.requireNonNull(bundle.getString("cat_id"))));
            intent.putExtra("name", bundle.getString("cat_name"));
            intent.putExtra("is_notification", true);
        } else if (type != 2) {
            intent = new Intent(this, SplashScreen.class);
        } else {
            intent = new Intent(this, ProductDetailsScreen.class);
            intent.putExtra("id", Integer.parseInt(Objects.requireNonNull(bundle.getString("p_id"))));
            intent.putExtra("name", bundle.getString("p_name"));
            intent.putExtra("cat_id", Integer.parseInt(Objects.requireNonNull(bundle.getString("cat_id"))));
            intent.putExtra("cat_name", bundle.getString("cat_name"));
        }
        return intent;
    }
}
