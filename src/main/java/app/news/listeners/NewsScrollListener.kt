/*
 * Asks NewsViewModel for the next news page when the list scrolls near its end, but only if the
 * device is online.
 */
package app.news.listeners

import androidx.recyclerview.widget.LinearLayoutManager
import app.imageutil.EndlessScrollListener
import app.util.ViewUtils
import com.brateria.international.R
import com.brateria.news.NewsScreen

class NewsScrollListener(
    private val screen: NewsScreen,
    layoutManager: LinearLayoutManager
) : EndlessScrollListener(layoutManager) {

    override fun onLoadMore(page: Int, totalItemsCount: Int) {
        if (ViewUtils.hasInternet(screen.activity)) {
            // Only request another page when the last one came back full
            if (!screen.viewModel.isLoading && screen.viewModel.lastPageCount == 20) {
                screen.viewModel.loadNews(screen.session)
            }
        } else {
            ViewUtils.showToastInMiddle(screen.activity, R.string.no_internet)
        }
    }
}
