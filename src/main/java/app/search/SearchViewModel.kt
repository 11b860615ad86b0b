/*
 * Runs paged searches for the search screen and publishes each response through results. Each call
 * builds a form with the session user, role and base category, the query and the current page,
 * adds the device params, and calls the repository on the IO dispatcher. isLoading and page are
 * shared with SearchScrollListener, which reads them to decide whether to request the next page.
 */
package app.search

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.imageutil.UserPrefs
import app.network2.NetworkRepository
import app.util.ViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SearchViewModel(application: Application) : AndroidViewModel(application) {
    val results = MutableLiveData<SearchResult>()
    var isLoading: Boolean = false
    var searchJob: Job? = null
    val userSession: UserPrefs = UserPrefs.getInstance(application.applicationContext)
    var page: Int = 1
    val items: ArrayList<Any> = ArrayList<Any>()

    fun search(searchText: String, selectedTab: Int) {

        // Cancel the previous job if it's still running
        if (searchJob?.isActive == true)
            searchJob?.cancel()
        // This is set before launching, so the scroll listener does not start another page while
        // this request runs.
        isLoading = true

        // Launch a new coroutine job
        searchJob = viewModelScope.launch(Dispatchers.IO) {
            val postParams = ViewUtils.createMap()

            postParams["data[user_id]"] = userSession.userId.toString()
            postParams["data[role_id]"] = userSession.roleId.toString()
            postParams["data[category_id]"] = userSession.baseCategory.toString()
            postParams["data[search_text]"] = searchText
            postParams["data[page]"] = page.toString()

            //Device params
            NetworkRepository.addDeviceParams(postParams, userSession)

            val searchResult = NetworkRepository.getInstance().search(
                postParams, selectedTab
            )

            // A null, empty or short response sets page to 0, which stops further paging. For
            // example, a page with 3 results stops it.
            if (searchResult.result == null || searchResult.result!!.isEmpty() || searchResult.result!!.size < 5) {
                page = 0
            }
            results.postValue(searchResult)
            // This is cleared only after the result is posted, so the next page can load only once
            // this response is out.
            isLoading =false
        }
    }
}
