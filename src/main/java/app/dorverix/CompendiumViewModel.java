package app.dorverix;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.imageutil.UserPrefs;
import app.model.DorveRixResult;

/**
 * Holds the compendium result LiveData and the shared UserPrefs wrapper.
 */
public final class CompendiumViewModel extends AndroidViewModel {

    public final UserPrefs prefs;

    public final MutableLiveData<DorveRixResult> results = new MutableLiveData<>();

    public CompendiumViewModel(final Application app) {
        super(app);
        Context context = app.getApplicationContext();
        // Shared preferences wrapper is created once and reused
        if (UserPrefs.instance == null) {
            // Mode 0 is MODE_PRIVATE. Every creator of UserPrefs.instance must use this same file
            // name, or they would read different stores.
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", 0);
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        UserPrefs instance = UserPrefs.instance;
        this.prefs = instance;
    }
}
