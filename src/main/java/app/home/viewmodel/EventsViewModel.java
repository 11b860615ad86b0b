/*
 * ViewModel for the webinar list. It shares the process-wide UserPrefs holder and loads events in
 * a coroutine bound to its own scope. loadEvents hands this view model to WebinarListFetcher on
 * the IO dispatcher, and resultData's observers see what comes back.
 */
package app.home.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.imageutil.UserPrefs;
import app.model.EventResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Webinar list ViewModel that exposes an [EventResult]
 * which is consumed via LiveData.
 */
public final class EventsViewModel extends AndroidViewModel
{
    /**
     * Holds only the latest launch; calling loadEvents again leaves any earlier coroutine running.
     */
    public Job job;
    public final UserPrefs prefs;
    public final MutableLiveData<EventResult> resultData = new MutableLiveData<>();


    public EventsViewModel(Application application)
    {
        super(application);
        // Uses the application context so the shared holder does not keep this screen alive.
        Context context = application.getApplicationContext();
        // The shared preferences holder is created only once
        if (UserPrefs.instance == null) {
            // Uses the same file name as the other view models. Whichever runs first creates the
            // holder, and later ones reuse it.
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        // Every view model that reaches this line shares the same holder.
        this.prefs = UserPrefs.instance;
    }

    /**
     * Loads the webinar list on the IO dispatcher; WebinarListFetcher posts it to resultData.
     */
    public final void loadEvents() {
        // Cancelled along with viewModelScope when the view model is cleared, so a fetch stops
        // with it.
        job = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new WebinarListFetcher(this).fetch(continuation));
    }

}
