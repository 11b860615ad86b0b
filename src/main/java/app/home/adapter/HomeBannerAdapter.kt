/*
 * Drives a home banner carousel that mixes Event, Product and News items in one RecyclerView, all
 * inflated from the same item_banner layout. getItemViewType maps each item's class to 1, 2 or 3,
 * and onBindViewHolder branches on that number to toggle the shared views and attach a click
 * listener for that kind. For live events, the companion functions parse the date and 24-hour
 * times to decide whether a session has ended, is on air or is still to come, and
 * showStartCountdown writes the badge text for the last case. The adapter itself is passed to the
 * click listeners, so BannerNewsClickListener can call cancelAutoScroll.
 */
package app.home.adapter

import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.imageutil.ImageLoader
import app.imageutil.requestManager
import app.model.Event
import app.model.News
import app.model.Product

import com.brateria.international.R

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit

class HomeBannerAdapter(val items: List<Any>, @JvmField val cancelAutoScroll: () -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder creates only BannerViewHolder instances.
        val h = (holder as BannerViewHolder)

        val item = items[position]

        // Event banner view
        if (h.itemViewType == 1) {

            // getItemViewType gives type 1 only to Event items, so this cast holds.
            val data = item as Event

            // Any exception in the event binding is caught here, and the remaining steps of this
            // branch are skipped. This includes a date or time that fails to parse in isOnAir or
            // showStartCountdown.
            try {
                h.itemView.setOnClickListener(EventClickListener(this,
                    data)
                )

                // Status is made visible and the watch button hidden first, so a recycled row
                // starts from a known state before the checks below change it.
                h.itemView.findViewById<TextView>(R.id.tvStatus).visibility =
                    View.VISIBLE
                h.itemView.findViewById<TextView>(R.id.watchSession).visibility =
                    View.GONE

                h.itemView.findViewById<TextView>(R.id.tvTitle).text = data.title

                // Type 1 gets the schedule line and live-status logic; every other event type is
                // labelled as recorded.
                if (data.type == 1) {
                    h.itemView.findViewById<TextView>(R.id.tvStartDate).visibility =
                        View.VISIBLE
                    h.itemView.findViewById<TextView>(R.id.tvStatus).setText(R.string.live_session)

                    // falls back to the raw date when it can't be parsed
                    val startDate = try {
                        // Reformats a yyyy-MM-dd date as dd MMM, yyyy with English month names.
                        SimpleDateFormat(
                            "dd MMM, yyyy",
                            Locale.ENGLISH
                        ).format(
                            SimpleDateFormat(
                                "yyyy-MM-dd",
                                Locale.ENGLISH
                            ).parse(data.startDate)
                        )
                    } catch (e: Exception) {
                        data.startDate
                    }

                    // The line reads 'Start Date: <date> | <start>-<end>'; for example, times
                    // 14:30:00 and 16:00:00 give '02:30 PM-04:00 PM'.
                    h.itemView.findViewById<TextView>(R.id.tvStartDate).text =
                        "Start Date: " + startDate + " | " + formatTime12h(data.startTime) + "-" + formatTime12h(
                            data.endTime
                        )

                    // An ended session hides the badge before registration is even checked. Only
                    // otherwise does registration choose between the watch button, a countdown and
                    // the plain live badge.
                    if (hasEnded(data.startDate, data.startTime, data.endTime)) {
                        h.itemView.findViewById<TextView>(R.id.tvStatus).visibility =
                            View.GONE
                    } else {
                        if (data.isRegistered == 1) {
                            // Registered users see the watch button from five minutes before the
                            // start, which is isOnAir's default, until the end. Before that window
                            // they see a countdown.
                            if (isOnAir(
                                    data.startDate,
                                    data.startTime,
                                    data.endTime
                                )
                            ) {
                                h.itemView.findViewById<TextView>(R.id.tvStatus).visibility =
                                    View.GONE
                                h.itemView.findViewById<TextView>(R.id.watchSession).visibility =
                                    View.VISIBLE
                            } else {
                                showStartCountdown(data, h.itemView.findViewById(R.id.tvStatus))
                            }
                        } else {
                            // Unregistered users get the live_session label in black on the
                            // color_f5ba35 tint instead of a countdown.
                            h.itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(
                                Color.BLACK
                            )
                            h.itemView.findViewById<TextView>(R.id.tvStatus).setText(R.string.live_session)
                            h.itemView.findViewById<TextView>(R.id.tvStatus).backgroundTintList =
                                ContextCompat.getColorStateList(
                                    h.itemView.findViewById<TextView>(R.id.tvStatus).context,
                                    R.color.color_f5ba35
                                )
                        }
                    }

                } else {
                    h.itemView.findViewById<TextView>(R.id.tvStartDate).visibility =
                        View.GONE
                    h.itemView.findViewById<TextView>(R.id.tvStatus).setText(
                        R.string.recorded
                    )
                }

                // Only the first media entry is used. An empty webinarMedias list throws, and the
                // catch ends the binding before the thumbnail is set.
                val mediaItem = data.webinarMedias[0]

                h.itemView.findViewById<ImageView>(R.id.indicate).visibility =
                    if (mediaItem.mediaType != 1) View.VISIBLE else View.GONE

                h.itemView.findViewById<ImageView>(R.id.ivThumb)
                    .setBackgroundColor(data.color)

                // A null or blank thumbnail falls back to the media URL itself.
                val imgUrl =
                    if (mediaItem.thumbnail.isNullOrBlank()) mediaItem.mediaUrl else mediaItem.thumbnail

                ImageLoader.loadThumbnail(h.itemView.findViewById<ImageView>(R.id.ivThumb), imgUrl)
            } catch (e: Exception) {
            }

        }

        // product ad banner view
        else if (h.itemViewType == 2) {

            val data = item as Product

            // Product banners show only the image: every text view is hidden and the thumbnail
            // fills the row height.
            h.itemView.findViewById<TextView>(R.id.tvStatus).visibility =
                View.GONE
            h.itemView.findViewById<TextView>(R.id.watchSession).visibility =
                View.GONE
            h.itemView.findViewById<TextView>(R.id.tvStartDate).visibility =
                View.GONE

            h.itemView.findViewById<TextView>(R.id.tvTitle).visibility =
                View.GONE

            h.itemView.findViewById<ImageView>(R.id.ivThumb).layoutParams.height =
                ViewGroup.LayoutParams.MATCH_PARENT

            // Loaded through the application context at screen width and the thumbnail's current
            // height; unlike news images, no center crop is applied.
            requestManager(h.itemView.context.applicationContext)
                .load(data.bannerMedia)
                .applyDefaults()
                .overrideSize(
                    h.itemView.resources.displayMetrics.widthPixels,
                    h.itemView.findViewById<ImageView>(R.id.ivThumb).height
                )
                .into(h.itemView.findViewById<ImageView>(R.id.ivThumb))

            h.itemView.setOnClickListener(ProductClickListener(this, data))

        }

        // news banner view
        else {

            // Every item that is neither Event nor Product must be a News. This cast sits outside
            // the try, so any other class throws here.
            val data = item as News

            try {
                h.itemView.findViewById<TextView>(R.id.tvTitle).apply {
                    text = data.getTitle().trim()
                }

                h.itemView.findViewById<TextView>(R.id.tvStartDate).apply {
                    text = data.getPublishDate()
                }

                h.itemView.findViewById<TextView>(R.id.tvStatus).apply {
                    visibility = View.GONE
                }

                h.itemView.findViewById<TextView>(R.id.watchSession).apply {
                    visibility = View.GONE
                }

                h.itemView.findViewById<ImageView>(R.id.indicate).apply {
                    visibility = View.GONE
                }


                requestManager(h.itemView.context.applicationContext)
                    .load(data.getMediaPath())
                    .applyDefaults()
                    .applyCenterCrop()
                    .overrideSize(
                        h.itemView.resources.displayMetrics.widthPixels,
                        h.itemView.findViewById<ImageView>(R.id.ivThumb).height
                    )
                    .into(h.itemView.findViewById<ImageView>(R.id.ivThumb))

                // The date view is restyled as plain 10sdp gray text, with no padding, wrapped
                // height and a transparent background.
                h.itemView.findViewById<TextView>(R.id.tvStartDate).apply {
                    setPadding(0, 0, 0, 0)
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    setTextSize(
                        TypedValue.COMPLEX_UNIT_PX,
                        h.itemView.resources.getDimension(R.dimen._10sdp)
                    )
                    setTextColor(ContextCompat.getColor(h.itemView.context, R.color.gray_666))
                    setBackgroundColor(Color.TRANSPARENT)
                }

                h.itemView.setOnClickListener(
                    BannerNewsClickListener(
                        this,
                        data
                    )
                )
            } catch (e: Exception) {
            }
        }
    }

    /**
     * viewType is ignored: all three kinds share item_banner and differ only in what
     * onBindViewHolder shows or hides.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return BannerViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_banner, parent, false)
        )
    }

    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is Event -> {
                1
            }
            is Product -> {
                2
            }
            else -> {
                3
            }
        }
    }

    /** Show countdown text when event is not started yet */
    fun showStartCountdown(data: Event, textView: TextView) {
        // Date and time are parsed as one 'yyyy-MM-dd HH:mm:ss' string; a failure throws to the
        // caller.
        val startTimeMillis = SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss",
            Locale.ENGLISH
        ).parse("${data.startDate} ${data.startTime}").time

        // Time left until five minutes before the start
        val timeDiff = startTimeMillis - 60 * 5 * 1000L - System.currentTimeMillis()
        // Worked values: 50 hours left gives 'Starts in 2 days', with whole days truncated. 2 h 30
        // min gives 'Starts in 02:30 hours', and 45 min gives 'Starts in 00:45 minutes'. Under a
        // minute, or a time already past, gives 'Starts in few seconds', because both parts are
        // then zero or negative.
        val countdownText = when {
            timeDiff >= 24 * 60 * 60 * 1000 -> {
                val diffDays = (timeDiff / (24 * 60 * 60 * 1000))
                TextUtils.concat("Starts in ", diffDays.toString(), " days")
            }
            else -> {
                var ctn: CharSequence = ""
                // forHours is the minutes left over after whole hours, so 0 to 59 when the
                // difference is positive.
                val forHours: Long = TimeUnit.MILLISECONDS.toMinutes(timeDiff) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeDiff))
                val hours: Long = TimeUnit.MILLISECONDS.toHours(timeDiff)

                if (forHours > 0 || hours > 0) {
                    val text = String.format(
                        "%02d:%02d",
                        TimeUnit.MILLISECONDS.toHours(timeDiff),
                        forHours
                    )
                    val unit =
                        if (hours > 0) " hours" else " minutes"
                    ctn = TextUtils.concat("Starts in ", text, unit)
                }
                else {
                    ctn = "Starts in few seconds"
                }
                ctn
            }
        }

        // The countdown badge is white text on a black tint.
        textView.text = countdownText
        textView.setTextColor(Color.WHITE)
        textView.backgroundTintList =
            ContextCompat.getColorStateList(
                textView.context,
                android.R.color.black
            )
    }

    /**
     * Time helpers callable without an adapter instance; every pattern is parsed with
     * Locale.ENGLISH so the device locale cannot change them.
     */
    companion object SessionTimes {
        /** Format time from 24hrs to 12hrs in AM-PM formate */
        fun formatTime12h(time: String): String {
            // Input that cannot be parsed is returned unchanged, so the schedule line still shows
            // the raw text.
            return try {
                val inputFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                val outputFormat = SimpleDateFormat("hh:mm a", Locale.ENGLISH)
                val date = inputFormat.parse(time)
                outputFormat.format(date)
            } catch (e: Exception) {
                time
            }
        }

        /** Get the differance between two time in Milli seconds */
        fun timeDifferenceMillis(startTime: String?, endTime: String?): Long {
            try {
                // The HH:mm pattern reads only hours and minutes; trailing seconds in an HH:mm:ss
                // string are ignored and never count.
                val format = SimpleDateFormat("HH:mm", Locale.ENGLISH)
                val startMillis = format.parse(startTime)?.time
                val endMillis = format.parse(endTime)?.time

                // Example: start 23:30 and end 00:30 give −23 h, which the correction below turns
                // into 1 h. Equal times give 0, and a null or unparseable time also yields 0
                // through the catch.
                var diff = endMillis!! - startMillis!!
                // if the end time falls on the next day, one day is added to the difference
                if (diff < 0) {
                    diff += 24 * 60 * 60 * 1000 // add 1 day in milliseconds
                }
                return diff
            } catch (e: Exception) {
                e.printStackTrace()
                return 0L
            }
        }

        /**
         * Tells whether the session is running, so "Watch Session" can be shown
         * @param date the date for webinar start
         * @param startTime webinar starting time
         * @param endTime webinar ending time
         * @param advanceTime show 'Watch Session' button before this time of web session start time
         */
        fun isOnAir(date: String?, startTime: String?, endTime: String?, advanceTime: Int = 5 * 60 * 1000):
                Boolean {
            // Unlike hasEnded there is no try here, so a parse failure propagates to the caller.
            val webinarStartMills = SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss",
                Locale.ENGLISH
            ).parse("$date $startTime").time

            val webinarStartCal = Calendar.getInstance().apply {
                timeInMillis = webinarStartMills
            }

            // calculate webinar end time with taking into account of previous date webinar
            webinarStartCal.apply {
                // The end is the start plus timeDifferenceMillis, so an end time earlier than the
                // start time lands on the next day. That difference is under one day and fits in
                // an Int.
                add(
                    Calendar.MILLISECOND,
                    timeDifferenceMillis(startTime, endTime).toInt()
                )
            }

            val wEndTime = webinarStartCal.timeInMillis
            val currentTimeMills = System.currentTimeMillis()

            // True only strictly inside the window from advanceTime before the start up to the
            // end. With the 5-minute default and a 10:00 start, 09:56 is on air and 09:54 is not.
            return webinarStartMills - advanceTime < currentTimeMills &&
                    currentTimeMills < wEndTime
        }

        /** Will return true whenever the event is finished */
        fun hasEnded(date: String?, startTime: String?, endTime: String, buffer: Int = 5 * 60 * 1000): Boolean {
            // Uses the same end calculation as isOnAir; any exception is printed and reported as
            // not ended.
            try {
                val wStartTimeMills = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.ENGLISH
                ).parse("$date $startTime").time

                // calculate webinar end time with taking into account of previous date webinar
                val calendar = Calendar.getInstance().apply {
                    timeInMillis = wStartTimeMills
                }.apply {
                    add(Calendar.MILLISECOND, timeDifferenceMillis(startTime, endTime).toInt())
                }

                val webinarEndTime = calendar.timeInMillis

                val currentTimeMills = System.currentTimeMillis()

                // The computed end is never before the start, so once the current time passes the
                // end, the first condition already holds.
                return wStartTimeMills - buffer < currentTimeMills &&
                        webinarEndTime < currentTimeMills
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return false
        }
    }

    /**
     * The holder caches no views, so each bind looks them up with findViewById.
     */
    inner class BannerViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
