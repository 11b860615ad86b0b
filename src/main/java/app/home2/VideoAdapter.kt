/*
 * Binds VideoItem entries into item_video cards for a RecyclerView and can add one trailing "see
 * all" card. PDF items get a background drawable that is picked once and stored on the item, plus
 * a delayed thumbnail load. Other items load their thumbnail from mediaPath. getItemCount and
 * getItemViewType keep position items.size for the "see all" card when showSeeAll is set, and
 * tapping that card switches the bottom bar through BottomBarClickListener.
 */
package app.home2

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import app.imageutil.AppUtils
import app.imageutil.ImageLoader
import app.model.VideoItem
import app.util.concatInt
import com.brateria.international.R

class VideoAdapter(
    @JvmField val items: ArrayList<VideoItem> = ArrayList(),
    private val halfWidthCards : Boolean = false, private val showSeeAll : Boolean = false,
) : RecyclerView.Adapter<VideoAdapter.VideoViewHolder>() {

    /**
     * Drawn from only while binding a PDF item whose bgRes is still 0; once a pick is stored on
     * the item, later binds reuse it.
     */
    private val randomSource = AppUtils.createRandom(7)

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        // Any exception while binding is caught and dropped, so that row keeps whatever state it
        // had reached.
        try {
            // With showSeeAll and 3 items, positions 0 to 2 take this branch and position 3 is the
            // "see all" card; without showSeeAll, every position is an item.
            if (!showSeeAll || position != items.size) {
                holder.itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.VISIBLE
                items[position].also { item ->
                    holder.itemView.findViewById<TextView>(R.id.tvTitle).text = item.title
                    // PDF and other items share view type 2 and so share recycled holders, which
                    // is why each branch sets the icon, scale type, text colour, shadow and vv
                    // visibility itself rather than relying on layout defaults.
                    if (AppUtils.isPdf(item.mediaPath)) {
                        // Pick a random PDF background once per item and remember it
                        if (item.bgRes == 0)
                            // A bgRes of 0 means no background has been picked yet. The drawable
                            // id is looked up by name and stored on the item, so scrolling back to
                            // the item keeps the same background.
                            item.bgRes = holder.itemView.resources.getIdentifier(
                                concatInt("ic_pdf_", randomSource.nextInt(0, 7)),
                                "drawable", holder.itemView.context.packageName
                            )
                        holder.itemView.findViewById<ImageView>(R.id.ivIcon)
                            .setImageResource(R.drawable.ic_pdf)
                        holder.itemView.findViewById<ImageView>(R.id.ivIcon).scaleType =
                            ImageView.ScaleType.FIT_CENTER
                        holder.itemView.findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)
                        holder.itemView.findViewById<TextView>(R.id.tvTitle)
                            .setBackgroundColor(0)
                        holder.itemView.findViewById<TextView>(R.id.tvTitle)
                            .setShadowLayer(0f, 0f, 0f, Color.WHITE)
                        holder.itemView.findViewById<View>(R.id.vv).visibility =
                            View.INVISIBLE
                        AppUtils.requestManager(holder.itemView.context.applicationContext).asGlide()
                            .load(item.bgRes)
                            .centerCrop()
                            .override(
                                holder.itemView.findViewById<ImageView>(R.id.ivThumb).width,
                                holder.itemView.findViewById<ImageView>(R.id.ivThumb).height
                            )
                            .into(holder.itemView.findViewById<ImageView>(R.id.ivThumb))

                        ImageLoader.loadThumbnailDelayed(
                            holder.itemView.findViewById(R.id.ivThumb),
                            holder.itemView.findViewById(R.id.ivIcon),
                            item.thumb, holder.itemView.findViewById(R.id.tvTitle)
                        )
                    } else {
                        holder.itemView.findViewById<TextView>(R.id.tvTitle).setShadowLayer(
                            1.5f, 2f, 2f, Color.BLACK
                        )
                        holder.itemView.findViewById<View>(R.id.vv).visibility =
                            View.VISIBLE
                        holder.itemView.findViewById<TextView>(R.id.tvTitle)
                            .setTextColor(Color.WHITE)
                        holder.itemView.findViewById<ImageView>(R.id.ivIcon).scaleType =
                            ImageView.ScaleType.FIT_XY
                        holder.itemView.findViewById<ImageView>(R.id.ivIcon)
                            .setImageResource(R.drawable.address_book_1_512)
                        ImageLoader.loadThumbnailLater(
                            holder.itemView.findViewById(R.id.ivThumb),
                            item.mediaPath
                        )
                    }
                    // Set on every bind because a recycled holder still carries the listener of
                    // the item it showed before.
                    holder.itemView.setOnClickListener(TestimonialItemClickListener(item))
                }
            } else {
                // Trailing "see all" card
                holder.itemView.findViewById<TextView>(R.id.tvTitle).setText(R.string.see_all)
                // The "see all" card hides the icon, vv and thumbnail and centres a bold title. It
                // has its own view type, so these changes stay in holders that only ever show this
                // card.
                holder.itemView.findViewById<TextView>(R.id.tvTitle)
                    .setTextColor(
                        ContextCompat.getColor(
                            holder.itemView.context,
                            R.color.colorPrimary
                        )
                    )
                holder.itemView.findViewById<ImageView>(R.id.ivIcon).visibility =
                    View.GONE
                holder.itemView.findViewById<View>(R.id.vv).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.tvTitle)
                    .setTypeface(
                        ResourcesCompat.getFont(
                            holder.itemView.context,
                            R.font.sf_bold
                        )
                    )
                holder.itemView.findViewById<TextView>(R.id.tvTitle).setShadowLayer(
                    0f,
                    0f, 0f, Color.WHITE
                )
                holder.itemView.findViewById<ImageView>(R.id.ivThumb).visibility =
                    View.GONE
                (holder.itemView.findViewById<TextView>(R.id.tvTitle).layoutParams as FrameLayout.LayoutParams).gravity =
                    Gravity.CENTER
                // BottomBarClickListener casts the holder's context to Activity and looks up
                // mBottomBar there, so this card needs a list hosted in an Activity that has that
                // view.
                holder.itemView.setOnClickListener(BottomBarClickListener(holder))
            }
        }catch (ignored : Exception){

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        VideoViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_video, parent, false))

    /**
     * One extra row for the "see all" card: 5 items give a count of 6 when showSeeAll is set, and
     * 5 otherwise.
     */
    override fun getItemCount() = if (showSeeAll) items.size + 1 else items.size

    /**
     * Type 1 is used only at the trailing position when showSeeAll is set. RecyclerView pools
     * holders by type, so a "see all" holder is never rebound as an item card, and an item holder
     * is never rebound as the "see all" card.
     */
    override fun getItemViewType(position: Int) = if (showSeeAll && items.size == position) 1 else 2

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        init {
            if (halfWidthCards){
                // Runs once per created holder, not on each bind: on a screen 1080 pixels wide,
                // each card becomes 540 pixels wide.
                itemView.layoutParams.width = (itemView.resources.displayMetrics.widthPixels * .5).toInt()
            }
        }
    }
}
