package app.home.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import app.imageutil.UserPrefs;
import app.model.CategoryResult;

import j.a.z0;

/**
 * Session ViewModel that exposes a [CategoryResult]
 * which is consumed via LiveData.
 */
public final class SessionViewModel extends AndroidViewModel
{
    public z0 job;
    public final UserPrefs prefs;
    public final MutableLiveData<CategoryResult> resultData = new MutableLiveData<>();


    public SessionViewModel(Application application)
    {
        super(application);
        // Uses the application context so the shared holder does not keep this screen alive.
        Context context = application.getApplicationContext();
        // The shared preferences holder is created only once
        if (UserPrefs.instance == null) {
            // Whichever view model is created first makes the holder. The name and private mode
            // here matter only on that first call.
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        // Every view model that reaches this line shares the same holder.
        this.prefs = UserPrefs.instance;
    }

}
