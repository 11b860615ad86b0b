/*
 * Opens NewsDetails for one news list item with the same four extras as the banner listener, after
 * pulsing the tapped view; it does not stop any auto scroll.
 */
package app.home.adapter

import android.content.Intent
import android.view.View

import app.imageutil.ImageLoader
import app.model.News

import com.brateria.news.NewsDetails

class NewsItemClickListener(
    private val newsItem: News) : View.OnClickListener {

    override fun onClick(v: View) {
        ImageLoader.pulseView(v)
        v.context.startActivity(Intent(v.context, NewsDetails::class.java)
            .putExtra("title", newsItem.getTitle().trim())
            .putExtra("publish_date", newsItem.getPublishDate())
            .putExtra("media_path", newsItem.getMediaPath())
            .putExtra("description", newsItem.getDescription()))
    }
}
