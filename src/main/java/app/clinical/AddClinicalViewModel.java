/*
 * ViewModel for the add-clinical screen: it holds a LiveData slot for results and takes the
 * process-wide UserPrefs holder, creating it only if no other view model has.
 */
package app.clinical;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.imageutil.UserPrefs;
import app.model.AddClinicalResult;

/**
 * Holds the AddClinicalResult LiveData and the shared UserPrefs wrapper for the add-clinical
 * screen.
 */
public final class AddClinicalViewModel extends AndroidViewModel {

    public final UserPrefs prefs;

    /**
     * Starts empty, so observers see nothing until some code sets a result.
     */
    public final MutableLiveData<AddClinicalResult> results = new MutableLiveData<>();

    public AddClinicalViewModel(final Application app) {
        super(app);
        Context context = app.getApplicationContext();
        // Shared preferences wrapper is created once and reused
        if (UserPrefs.instance == null) {
            // Mode 0 is MODE_PRIVATE. The file name must match the other places that create
            // UserPrefs.instance.
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", 0);
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        // Read after the check, so this is the holder another view model made earlier, or the one
        // made just above.
        UserPrefs instance = UserPrefs.instance;
        this.prefs = instance;
    }
}
