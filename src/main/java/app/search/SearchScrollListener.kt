/*
 * Loads the next page of search results when EndlessScrollListener reports the list scrolled near
 * its end. It advances the page counter on the activity's SearchViewModel and reruns the search
 * with the current query and the tab from the launching intent.
 */
package app.search

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import androidx.recyclerview.widget.LinearLayoutManager
import app.imageutil.EndlessScrollListener
import com.brateria.international.R
import com.brateria.search.SearchActivity

class SearchScrollListener
    (private val activity: SearchActivity, layoutManager: LinearLayoutManager?) :
    EndlessScrollListener(layoutManager) {
    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        // This skips the request while a search is in flight.
        if (!activity.viewModel.isLoading) {
            // A page of 0 means the last response held fewer than five results, so there is
            // nothing more to load. Loading also waits until more than one second has passed since
            // activity.startTime.
            if (activity.viewModel.page > 0 && Math.abs(activity.startTime - System.currentTimeMillis()) > 1000) {
                activity.findViewById<ProgressBar>(R.id.mLoader).visibility = View.VISIBLE
                activity.viewModel.page++
                activity.viewModel.search(
                    activity.findViewById<EditText>(R.id.edtSearch).text.toString().trim(),
                    activity.intent.getIntExtra("selectedHomeTab", 1)
                )
            }
        }
    }
}
