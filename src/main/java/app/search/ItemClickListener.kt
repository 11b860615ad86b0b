/*
 * Handles a tap on a list item after pulsing the tapped view, and opens a screen based on the
 * item's runtime type. Events and news open their detail activities through intents. Products go
 * through ProductDetailsScreen. BTCSearch and VideoItem items go to AppUtils.openMedia with their
 * media path and title.
 */
package app.search

import android.content.Intent
import android.view.View
import app.imageutil.AppUtils
import app.imageutil.ImageLoader
import app.model.BTCSearch
import app.model.Event
import app.model.News
import app.model.Product
import app.model.VideoItem
import com.brateria.event.EventDetails
import com.brateria.news.NewsDetails
import com.brateria.products.details.ProductDetailsScreen

class ItemClickListener(private val item: Any) : View.OnClickListener {
    override fun onClick(v: View) {
        ImageLoader.pulseView(v)
        if (item is Event) {
            val intent = Intent(
                v.context,
                EventDetails::class.java
            ).putExtra("event", item)
            v.context.startActivity(intent)
        } else if (item is Product) {
            ProductDetailsScreen.openDetails(v, item)
        } else if (item is News) {
            val intent = Intent(
                v.context,
                NewsDetails::class.java
            )
                .putExtra("title", item.title.trim())
                .putExtra("publish_date", item.publishDate)
                .putExtra("media_path", item.mediaPath)
                .putExtra("description", item.description)
            v.context.startActivity(intent)
        } else {
            val title: String
            val path: String
            if (item is BTCSearch) {
                path = item.mediaPath
                title =item.name
            } else {
                // Every type not matched above is cast to VideoItem, so any other item type throws
                // ClassCastException here.
                val media = item as VideoItem
                path = media.mediaPath
                title = media.title
            }
            AppUtils.openMedia(v.context, path, title)
        }
    }
}
