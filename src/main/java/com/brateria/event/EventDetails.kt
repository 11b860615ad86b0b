/*
 * Shows one event passed in through the launching intent: its title, a thumbnail from its first
 * media entry, an HTML description with clickable links and, for type 1 events, a live-workshop
 * panel. For type 1, refreshLiveWorkshop picks a state from the event's dates and registration
 * flag, and scheduleCountdown shows either a day count or a per-minute CountdownTimer. When that
 * timer finishes it calls refreshLiveWorkshop again to re-check the state. The timer is kept in
 * one field so it can be cancelled before a new one starts and in onDestroy.
 */
package com.brateria.event

import android.annotation.SuppressLint
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.text.method.LinkMovementMethod
import android.util.TypedValue
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.event.BackClickListener
import app.event.EventAdapter.DateUtils
import app.event.SessionViewModel
import app.event.OpenLinkClickListener
import app.event.RegisterClickListener
import app.event.RegisterObserver
import app.event.ShareClickListener
import app.imageutil.HtmlImageGetter
import app.imageutil.ImageLoader
import app.model.Event
import app.player.PlayerUtils
import com.brateria.international.R
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.TimeUnit

class EventDetails : BaseActivity(R.layout.a_event_details) {
        /**
         * Set at the start of onCreate; shareUrl and the refresh methods read it, so they must run
         * after that.
         */
        lateinit var event : Event
    val viewModel: SessionViewModel by lazy {
        ViewModelProvider(this).get(SessionViewModel::class.java)
    }
    /**
     * Holds the current timer; isInitialized checks guard each cancel because it is only assigned
     * on the under-a-day path.
     */
    lateinit var countDownTimer: CountdownTimer
    /**
     * Starts at -1 and is raised to 0 after the first scheduleCountdown run that does not throw;
     * nothing else here changes it.
     */
    var state: Int = -1
    /**
     * Adds name, email and location query parameters only when the URL fails
     * PlayerUtils.isValidUrl and does not contain "zoom.us"; otherwise the URL is returned
     * unchanged.
     */
    val shareUrl: String
        get() = if (!PlayerUtils.isValidUrl(event.webinarUrl) && !event.webinarUrl.contains("zoom.us", ignoreCase = true)) {
            (event.webinarUrl
                + "?name=" + Uri.encode(session.name)
                + "&email=" + Uri.encode(session.email)
                + "&location=" + Uri.encode(buildString {
                // Location joins city, state and country, skipping empty parts; city "" with state
                // "Kerala" and country "India" gives "Kerala, India".
                if (session.city.isNotEmpty()) {
                    append(session.city)
                    append(", ")
                }
                if (session.state.isNotEmpty()) {
                    append(session.state)
                    append(", ")
                }
                append(session.country)
            }))
        } else {
            event.webinarUrl
        }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the "event" extra is missing, because of the !!.
        event = intent.getParcelableExtra<Event>("event")!!
        findViewById<TextView>(R.id.tvHeader).setText(event.title)
        // Needs at least one media entry; an empty list throws here.
        var media= event.webinarMedias[0]
        findViewById<ImageView>(R.id.indicate).visibility = if(media.mediaType==1) GONE else VISIBLE
        var ivThumb = findViewById<ImageView>(R.id.ivThumb)
        ivThumb.setBackgroundColor(event.color)
        // Media type 1, or a missing thumbnail, falls back to the media URL itself as the image
        // source.
        val thumbnail = if (media.mediaType == 1 || media.thumbnail.isNullOrEmpty()) media.mediaUrl else media.thumbnail
        ImageLoader.loadThumbnail(findViewById<ImageView>(R.id.ivThumb), thumbnail)
        val textView: TextView = findViewById<TextView>(R.id.tvDescription)
        val imageGetter = HtmlImageGetter(this, textView)
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // "<li><p>" is replaced before "<li>", so "<li><p>A</p></li>" becomes "<p>• A</p>"
            // rather than two nested paragraphs.
            findViewById<TextView>(R.id.tvDescription).setText(Html.fromHtml(event.description.replace("<li><p>","<p>• ")
                .replace("</p></li>","</p>").replace("<li>","<p>• ").replace("</li>","</p>"),
                Html.FROM_HTML_MODE_LEGACY,imageGetter,null))
        } else {
            // Below API 24 the description is parsed without the bullet rewriting.
            findViewById<TextView>(R.id.tvDescription).setText(Html.fromHtml(event.description,
                imageGetter,null))
        }
        // Needed for links inside the parsed HTML to respond to taps.
        findViewById<TextView>(R.id.tvDescription).movementMethod = LinkMovementMethod.getInstance()

        if(event.type == 1) {
            refreshLiveWorkshop()

        }
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(BackClickListener(this))
        findViewById<ImageView>(R.id.ivThumb).setOnClickListener(ShareClickListener(this))
        findViewById<CardView>(R.id.cvLiveWorkshop).setOnClickListener(OpenLinkClickListener(this))
        findViewById<TextView>(R.id.tvRegister).setOnClickListener(RegisterClickListener(this))

        viewModel.stateLive.observe(this, RegisterObserver(this))
    }
    @SuppressLint("SetTextI18n")
    fun refreshLiveWorkshop(){
        // The checks run in order: ended hides the whole panel, registered shows either the join
        // card or a countdown, and unregistered shows only the register button.
        if (DateUtils.hasEnded(event.endDate, event.endTime)) {
            findViewById<TextView>(R.id.tvLiveWorkshopDays).visibility = GONE
            findViewById<TextView>(R.id.tvLiveWorkshopTime).visibility = GONE
            findViewById<TextView>(R.id.tvLiveWorkshopUnit).visibility = GONE
            findViewById<CardView>(R.id.cvLiveWorkshop).visibility = GONE
        } else if (event.isRegistered == 1) {
            // Determine view
            if (DateUtils.isWithinWindow(event.startDate,
                    event.startTime,
                    event.endDate,
                    event.endTime
                )
            ) {
                findViewById<TextView>(R.id.tvLiveWorkshopDays).visibility = GONE
                findViewById<TextView>(R.id.tvLiveWorkshopTime).visibility = GONE
                findViewById<TextView>(R.id.tvLiveWorkshopUnit).visibility = GONE
                findViewById<CardView>(R.id.cvLiveWorkshop).visibility = VISIBLE
            } else {
                scheduleCountdown()
            }
        } else {
            findViewById<TextView>(R.id.tvRegister).visibility = VISIBLE
        }
    }
    @SuppressLint("SetTextI18n")
    fun scheduleCountdown() {
        try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH)
            // Milliseconds until five minutes before the start; a start 90 minutes away gives 85
            // minutes, that is 5,100,000 ms.
            val timeDifferent =
                ((sdf.parse(event.startDate + " " + event.startTime)).time - (1000L * 60 * 5) - System.currentTimeMillis()) // 5 minutes before start
            // Under a day, a live minute-by-minute timer is used. Otherwise a fixed whole-day
            // count is shown, which this method does not update later.
            if (timeDifferent < (1000L * 60 * 60 * 24)) {
                try {
                    // Any previous timer is cancelled before it is replaced, so two timers never
                    // write to the same views.
                    if (::countDownTimer.isInitialized) countDownTimer.cancel()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                findViewById<TextView>(R.id.tvLiveWorkshopTime).visibility = VISIBLE
                // The timer ticks once a minute and calls onFinish when the five-minute mark is
                // reached.
                countDownTimer = CountdownTimer(timeDifferent, 1000L * 60)
                countDownTimer.start()
            }
            else {
                findViewById<TextView>(R.id.tvLiveWorkshopTime).visibility = VISIBLE
                findViewById<TextView>(R.id.tvLiveWorkshopUnit).visibility = VISIBLE
                findViewById<TextView>(R.id.tvLiveWorkshopDays).visibility = VISIBLE
                findViewById<TextView>(R.id.tvLiveWorkshopTime).setText(this.getString(R.string.live_session_start_in))
                // A day count of three or more digits, that is 100 days or more, gets the smaller
                // text size.
                if ((timeDifferent / (1000L * 60 * 60 * 24)).toString().length > 2) {
                    findViewById<TextView>(R.id.tvLiveWorkshopDays).setTextSize(TypedValue.COMPLEX_UNIT_PX,resources.getDimension(R.dimen._22sdp))
                }
                // Whole days, truncated: 3 days and 5 hours shows "3".
                findViewById<TextView>(R.id.tvLiveWorkshopDays).setText("" + (timeDifferent / (1000L * 60 * 60 * 24)).toString())
            }
            if (state < 0) {
                state = 0
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    public override fun onDestroy() {
        try {
            // Cancelling here stops tick and finish callbacks from reaching a destroyed activity.
            if (::countDownTimer.isInitialized) countDownTimer.cancel()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }


    @SuppressLint("SetTextI18n")
    inner class CountdownTimer(millisInFuture: Long, countDownInterval: Long): CountDownTimer(millisInFuture, countDownInterval)  {

        /**
         * Re-runs the state check, which switches to the join card once the window has begun.
         */
        override fun onFinish() {
            // Callbacks can still arrive while the activity is closing, so they do nothing then.
            if (isFinishing || isDestroyed) {
                return
            }
            refreshLiveWorkshop()
        }

        override fun onTick(millisUntilFinished: Long) {
            if (isFinishing || isDestroyed) {
                return
            }
            // Minutes within the current hour, used only for the under-a-minute test below.
            val minutes = millisUntilFinished / (1000 * 60) % 60
            // Hours, then the minutes left over; 5,430,000 ms (1 h 30 min 30 s) formats as
            // "01:30".
            var timeRemaining = String.format(
                "%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))
            )
            findViewById<TextView>(R.id.tvLiveWorkshopTime).visibility = VISIBLE
            findViewById<TextView>(R.id.tvLiveWorkshopUnit).visibility = VISIBLE
            findViewById<TextView>(R.id.tvLiveWorkshopDays).visibility = VISIBLE
            findViewById<View>(R.id.tansparency).setAlpha(0.8f)
            findViewById<TextView>(R.id.tvLiveWorkshopTime).setText(
                this@EventDetails
                    ?.getString(R.string.live_session_start_in)
            )
            findViewById<TextView>(R.id.tvLiveWorkshopDays).setBackgroundColor(Color.TRANSPARENT)
            // The days view shows the HH:MM text here, so its width is switched to wrap content.
            val params: ConstraintLayout.LayoutParams =
                findViewById<TextView>(R.id.tvLiveWorkshopDays).getLayoutParams() as ConstraintLayout.LayoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            var units: String
            // Less than a minute left in total
            if (minutes == 0L && TimeUnit.MILLISECONDS.toHours(millisUntilFinished) == 0L) {
                timeRemaining = getString(R.string.few_seconds)
                units = ""
            } else {
                // The unit is the hours string when at least one hour is left, otherwise the
                // literal "Minutes".
                units = if (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) > 0) {
                    getString(R.string.hours)
                } else {
                    "Minutes"
                }
            }
            findViewById<TextView>(R.id.tvLiveWorkshopDays).setText(timeRemaining)
            findViewById<TextView>(R.id.tvLiveWorkshopUnit).setText(units)
        }
    }

    }
