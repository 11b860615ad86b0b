/*
 * ViewModel for the home tab. It shares the process-wide UserPrefs holder and loads home data in a
 * coroutine bound to its scope. It keeps two independent streams: resultData carries what
 * CommonDataFetcher fetches, and pageIndex carries the banner position. Each observer therefore
 * reacts only to its own kind of change.
 */
package app.home.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.imageutil.UserPrefs;
import app.model.HomeResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Products ViewModel that exposes a [HomeResult] and an
 * Integer value which are consumed via LiveData.
 */
public final class HomeViewModel extends AndroidViewModel
{
    /**
     * Refers only to the latest fetch; calling fetchHomeProducts again does not cancel an earlier
     * coroutine.
     */
    public Job job;
    public final UserPrefs prefs;
    public final MutableLiveData<HomeResult> resultData = new MutableLiveData<>();
    /**
     * The banner page the auto-scroll is on, separate from resultData, so observers of the page
     * are not triggered by new home results. FragHome resets it to -1 (no page) before each load.
     */
    public final MutableLiveData<Integer> pageIndex = new MutableLiveData<>();


    public HomeViewModel(Application application)
    {
        super(application);
        // Uses the application context so the shared holder does not keep this screen alive.
        Context context = application.getApplicationContext();
        // The shared preferences holder is created only once
        if (UserPrefs.instance == null) {
            // Uses the same file name as the other view models. Whichever runs first creates the
            // holder, and the name and mode here then have no effect.
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        // Read after the null check, so every view model gets the same holder instance.
        this.prefs = UserPrefs.instance;
    }

    /**
     * Loads the home tab on the IO dispatcher; CommonDataFetcher posts the result to resultData.
     */
    public final void fetchHomeProducts() {
        // Cancelled by viewModelScope when the view model is cleared, so the fetcher stops posting
        // once the model is gone.
        job = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new CommonDataFetcher(this).fetch(continuation));
    }

}
