/*
 * ViewModel for category lists. It shares the process-wide UserPrefs holder and loads categories
 * in coroutines bound to its own scope. Each load runs a fetcher on the IO dispatcher and hands it
 * this view model, so results reach observers through resultData. Both loads store their coroutine
 * in job.
 */
package app.home.viewmodel;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelKt;

import app.imageutil.UserPrefs;
import app.model.CategoryResult;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Category ViewModel that exposes a [CategoryResult]
 * which is consumed via LiveData.
 */
public final class CategoryViewModel extends AndroidViewModel
{
    /**
     * Holds only the newest launch; starting another load does not cancel the earlier one, so both
     * may post to resultData.
     */
    public Job job;
    public final UserPrefs prefs;
    public final MutableLiveData<CategoryResult> resultData = new MutableLiveData<>();


    public CategoryViewModel(Application application)
    {
        super(application);
        // Uses the application context so the shared holder does not keep this screen alive.
        Context context = application.getApplicationContext();
        // The shared preferences holder is created only once
        if (UserPrefs.instance == null) {
            // Whichever view model is created first makes the holder. The name and private mode
            // here matter only on that first call.
            SharedPreferences sharedPreferences = context.getSharedPreferences("StudioPrefLocal", Context.MODE_PRIVATE);
            // Made without the second argument, the same way as in the other view models.
            UserPrefs.instance = new UserPrefs(sharedPreferences, null);
        }
        // Every view model that reaches this line shares the same holder.
        this.prefs = UserPrefs.instance;
    }

    /**
     * Loads the top-level categories (those under the base category) on the IO dispatcher.
     */
    public final void listProducts() {
        // The viewModelScope cancels this coroutine when the view model is cleared, so a fetch
        // does not outlive it.
        job = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new CategoriesFetcher(this).fetch(continuation));
    }

    /**
     * Loads the sub-categories of the given category on the IO dispatcher.
     */
    public final void loadSubCategories(int parentId) {
        // parentId is captured by the lambda and given to the fetcher unchanged.
        job = BuildersKt.launch(ViewModelKt.getViewModelScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> new SubCategoriesFetcher(this, parentId).fetch(continuation));
    }

}
