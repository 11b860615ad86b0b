/*
 * View model for the event screens. It holds the registration result LiveData and the shared
 * preferences wrapper, creating that wrapper if no other code has done so yet.
 */
package app.event;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.imageutil.UserPrefs;
import app.model.EventRegResult;

public class SessionViewModel extends AndroidViewModel {
    /**
     * Nothing in this class assigns a value to this LiveData.
     */
    public final MutableLiveData<EventRegResult> stateLive = new MutableLiveData<>();

    public final UserPrefs prefs;

    public SessionViewModel(@NonNull Application application) {
        super(application);
        Context applicationContext = application.getApplicationContext();
        // The preferences wrapper is created once and shared
        if (UserPrefs.instance == null) {
            SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("StudioPrefLocal",
                    Context.MODE_PRIVATE);
            UserPrefs.instance = new UserPrefs(sharedPreferences);
        }
        this.prefs = UserPrefs.instance;
    }
}
