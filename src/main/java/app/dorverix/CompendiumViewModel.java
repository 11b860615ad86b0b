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
            // Every creator of UserPrefs.instance must use this same file name, or they would read
            // different stores.
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        this.prefs = UserPrefs.instance;
    }
}
