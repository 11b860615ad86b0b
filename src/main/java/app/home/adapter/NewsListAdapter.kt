/*
 * Binds News items into item_news_home rows. Each row shows the trimmed title and publish date,
 * then either the thumbnail or, when there is no media path, the description rendered as HTML.
 * Tapping a row opens the details screen through NewsItemClickListener.
 */
package app.home.adapter

import android.os.Build
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.imageutil.ImageLoader
import app.imageutil.requestManager
import app.model.News

import com.brateria.international.R

class NewsListAdapter(val arrayList: ArrayList<News>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = arrayList.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val h = holder as NewsViewHolder

        val data = arrayList[position]

        h.itemView.findViewById<TextView>(R.id.tvTitle).apply {
            text = data.getTitle().trim()
        }

        h.itemView.findViewById<TextView>(R.id.tvDate).apply {
            text = data.getPublishDate()
        }

        // A null or blank media path switches the row to text mode. Both branches set the
        // visibility of both views because a recycled row may come from the other mode.
        if (data.getMediaPath().isNullOrBlank()) {
            h.itemView.findViewById<ImageView>(R.id.ivThumb).apply {
                visibility = View.GONE
            }
            h.itemView.findViewById<TextView>(R.id.tvDescription).apply {
                visibility = View.VISIBLE
                val html = data.getDescription()
                // From API 24 the flag-taking fromHtml overload is used; older versions fall back
                // to the deprecated one-argument call.
                text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(ImageLoader.replaceTags(html), Html.FROM_HTML_MODE_LEGACY)
                } else {
                    @Suppress("DEPRECATION")
                    Html.fromHtml(ImageLoader.replaceTags(html))
                }
            }
        }

        else {

            h.itemView.findViewById<TextView>(R.id.tvDescription).apply {
                visibility = View.GONE
            }

            h.itemView.findViewById<ImageView>(R.id.ivThumb).apply {
                visibility = View.VISIBLE
            }

            // Requested through the application context at screen width and the thumbnail's
            // current height, center-cropped, with no_priveiw shown until the image loads.
            requestManager(h.itemView.context.applicationContext)
                .load(data.getMediaPath())
                .applyDefaults()
                .applyCenterCrop()
                .placeholder(R.drawable.no_priveiw)
                .overrideSize(
                    h.itemView.resources.displayMetrics.widthPixels,
                    h.itemView.findViewById<ImageView>(R.id.ivThumb).height
                )
                .into(h.itemView.findViewById<ImageView>(R.id.ivThumb))
        }

        h.itemView.setOnClickListener(
            NewsItemClickListener(
                data
            )
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        NewsViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_news_home, parent, false)
        )

    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
