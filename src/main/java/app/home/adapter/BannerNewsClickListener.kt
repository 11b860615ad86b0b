/*
 * Opens the NewsDetails screen for one banner news item, passing its trimmed title, publish date,
 * media path and description as intent extras, after pulsing the tapped view and calling the
 * adapter's cancelAutoScroll callback.
 */
package app.home.adapter

import android.content.Intent
import android.view.View

import app.imageutil.ImageLoader
import app.model.News

import com.brateria.news.NewsDetails

class BannerNewsClickListener(
    private val adapter: HomeBannerAdapter,
    private val newsData: News) : View.OnClickListener {

    override fun onClick(v: View) {
        ImageLoader.pulseView(v)
        adapter.cancelAutoScroll()
        v.context.startActivity(Intent(v.context, NewsDetails::class.java)
            .putExtra("title", newsData.getTitle().trim())
            .putExtra("publish_date", newsData.getPublishDate())
            .putExtra("media_path", newsData.getMediaPath())
            .putExtra("description", newsData.getDescription()))
    }
}
