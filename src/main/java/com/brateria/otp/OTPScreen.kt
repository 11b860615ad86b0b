/*
 * Runs a one-time-code screen: the expected code comes from the launching intent, and verifyOtp
 * compares a submitted string with expectedOtp. A match either continues the forgot-password flow
 * after a delay or submits the registration fields from the intent through the view model. A
 * mismatch vibrates, shows the error and shakes the digit row. A 60-second ResendTimer draws a
 * growing gray arc and blocks the resend link through resendActive. A separate 60-second
 * BackMessageTimer keeps back and close inert until backEnabled turns true, and restartTimer is
 * what restarts the countdown with a new expected code.
 */
package com.brateria.otp

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import app.base.BaseActivity
import app.location.OtpAnimationCallbackListener
import app.location.OtpCodeWatcher
import app.location.OtpEditorActionListener
import app.location.OtpFocusIcon2Watcher
import app.location.OtpFocusIcon3Watcher
import app.location.OtpFocusIcon4Watcher
import app.location.OtpFocusIcon5Watcher
import app.location.OtpFocusIcon6Watcher
import app.location.OtpForgotPasswordRunnable
import app.location.OtpProgressShownListener
import app.location.OtpResendHiddenListener
import app.location.OtpResendVisibleListener
import app.location.OtpSendResultObserver
import app.location.OtpShowProgressRunnable
import app.location.OtpViewModel
import app.location.SignUpObserver

import com.brateria.international.R

class OTPScreen : BaseActivity(R.layout.a_otp), View.OnClickListener {

    companion object {
        /**
         * Used as both x and y offsets when centering the no-internet toast.
         */
        const val ZERO = 0
    }

    // region --- View Models ---
    val viewModel by lazy {
        // Built on first access only, through the factory that receives the application, so the
        // provider returns the same instance for this activity across configuration changes.
        ViewModelProvider(
            this,
            OtpViewModel.OtpViewModelFactory(application)
        ).get(OtpViewModel::class.java)
    }

    // endregion
    // region --- Properties (Resources) ---
    var resendTimer: CountDownTimer? = null
    /**
     * Both timers are cancelled in onDestroy so their callbacks stop touching this activity's
     * views once it is gone.
     */
    var backMessageTimer: CountDownTimer? = null

    /**
     * True while the resend countdown runs; resend taps are ignored until ResendTimer.onFinish
     * sets it back to false.
     */
    var resendActive: Boolean = false
    /**
     * Stays false for the first 60 seconds; while false, the back key is swallowed and the close
     * icon does nothing.
     */
    var backEnabled: Boolean = false

    // endregion

    val TIME_IN_MILLI_SEC = 60 * 1000L
    /**
     * With a 60000 ms total and 500 ms interval the resend timer ticks about 120 times, which is
     * the scale ResendTimer.onTick works in.
     */
    val COUNT_DOWN_INTERVAL = 500L

    /**
     * Exposed as a plain JVM field instead of a getter and setter pair; clearInputs resets it to
     * empty.
     */
    @JvmField
    var enteredOtp: String = ""
    /**
     * Empty when the intent has no "otp" extra; restartTimer replaces it, so after a resend only
     * the newest code matches.
     */
    var expectedOtp: String = ""

    // region --- Default Overrides ---
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // get the expected OTP from the intent.
        expectedOtp = intent.getStringExtra("otp") ?: ""
        // set the initial progress value to 100% on the timer.
        drawProgress(100)

        // A missing "message" extra leaves the header text empty.
        findViewById<TextView>(R.id.header).text = intent.getStringExtra("message")
        // The resend link starts dimmed and is set back to full opacity only when the resend
        // countdown finishes.
        findViewById<TextView>(R.id.resentOtp).alpha = 0.2f
        findViewById<AppCompatImageView>(R.id.ivClose).setOnClickListener(this)
        findViewById<TextView>(R.id.resentOtp).setOnClickListener(this)

        // set the editor action listener on the last digit.
        findViewById<EditText>(R.id.icon6).setOnEditorActionListener(OtpEditorActionListener(this))

        // set change listeners on the single digits.
        findViewById<EditText>(R.id.icon4).addTextChangedListener(OtpFocusIcon5Watcher(this))
        // Each single-digit field gets its own watcher; the sixth field instead gets the editor
        // action listener and the whole-code watcher below.
        findViewById<EditText>(R.id.icon5).addTextChangedListener(OtpFocusIcon6Watcher(this))
        findViewById<EditText>(R.id.icon1).addTextChangedListener(OtpFocusIcon2Watcher(this))
        findViewById<EditText>(R.id.icon2).addTextChangedListener(OtpFocusIcon3Watcher(this))
        findViewById<EditText>(R.id.icon3).addTextChangedListener(OtpFocusIcon4Watcher(this))

        // set text change listener for the whole 6 digit code.
        val codeWatcher = OtpCodeWatcher(this)
        findViewById<EditText>(R.id.icon6).addTextChangedListener(codeWatcher)

        // start with message timer for disabling the 'back'.
        backMessageTimer = BackMessageTimer((60 * 1000).toLong(), 1000)
        // Runs independently of the resend timer and uses a 1-second interval so the warning text
        // can show whole seconds.
        backMessageTimer?.start()

        resendActive = false
        resendTimer = ResendTimer(TIME_IN_MILLI_SEC, COUNT_DOWN_INTERVAL)

        // Because resendActive was just set to false, this takes the else branch: it shows the
        // timer views, hides the resend link, starts the countdown and marks it active.
        resendActive = if (resendActive) { // IF REFRESH ACTIVE...
            resendTimer?.cancel()
            false
        } else {
            // find Image View and the resend text.
            findViewById<ImageView>(R.id.imageProgress).visibility = View.VISIBLE
            findViewById<TextView>(R.id.resentOtp).visibility = View.GONE
            findViewById<TextView>(R.id.time).visibility = View.VISIBLE
            resendTimer?.start()
            true
        }

    }

    fun verifyOtp(otp: String) {
        // Plain string equality, so a value of a different length or with extra characters never
        // matches.
        if (otp == expectedOtp) { // if OTP is matched...
            resendTimer?.cancel()
            findViewById<RelativeLayout>(R.id.layout_relat).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green_46bf44))
            findViewById<TextView>(R.id.resentOtp).visibility = View.GONE
            // Clearing the resource first drops the bitmap set by drawProgress before the tick
            // image is shown.
            findViewById<ImageView>(R.id.imageProgress).setImageResource(0)
            findViewById<ImageView>(R.id.imageProgress).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.imageProgress).setImageResource(R.drawable.tick_white)
            findViewById<TextView>(R.id.time).visibility = View.GONE

            // Forgot-password requests lock the screen and hand off after 2 seconds; every other
            // request is treated as a registration.
            if (intent.getBooleanExtra("forgot", false)) {
                lockScreen()
                Handler().postDelayed(OtpForgotPasswordRunnable(this), 2000L)
            } else {
                val cName = intent.getStringExtra("name") ?: ""
                val cEmail = intent.getStringExtra("email_address") ?: ""
                val cPassword = intent.getStringExtra("uPass") ?: ""
                val cMob = intent.getStringExtra("mobile") ?: ""
                val cAdd1 = intent.getStringExtra("address1") ?: ""
                val cAdd2 = intent.getStringExtra("address2") ?: ""
                val cCity = intent.getStringExtra("city") ?: ""
                val cCountry = intent.getStringExtra("country") ?: ""
                val cState = intent.getStringExtra("state") ?: ""
                val cPin = intent.getStringExtra("zipcode") ?: ""
                // Missing string extras become empty strings, and a missing role id defaults to 3,
                // before everything is passed to processSignUp and to the observer.
                val cRole = intent.getIntExtra("role_id", 3)

                viewModel.processSignUp(cName, cEmail, cRole, cPassword, cMob, cAdd1,
                        cAdd2, cCity, cCountry, cState, cPin, getSession()).observe(this,
                        SignUpObserver(this, cName, cRole, cMob, cEmail, cPassword,
                                cAdd1, cAdd2, cCity, cCountry, cState, cPin))
            }
        } else { // Invalid OTP...
            // Vibration is skipped entirely on devices without a vibrator.
            val vibratorObj = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // check if vibrator is present on the device..
            if (vibratorObj.hasVibrator()) {
                // check if Build version is O or current version..
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // A 500 ms one-shot on API 26 and newer; older versions use the deprecated
                    // duration overload with the same length.
                    vibratorObj.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibratorObj.vibrate(500)
                }
            }


            // find text view
            findViewById<TextView>(R.id.error).visibility = View.VISIBLE

            // load animation from resource folder...
            val shakeAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.horizontal_shake)
            // find layout view and set animation object.
            findViewById<LinearLayout>(R.id.iconLay).startAnimation(shakeAnim)

            // The listener is attached to the same animation object that was just started on the
            // digit row.
            shakeAnim.setAnimationListener(OtpAnimationCallbackListener(this))
        }
    }

    /**
     * Touches that no view handles are reported as not consumed.
     */
    override fun onTouchEvent(evt: MotionEvent): Boolean {
        return false
    }

    override fun onClick(v: View) {
        when (v.id) {
            // A resend needs both a network connection and an idle countdown; with no connection a
            // toast is shown instead, and taps during the countdown do nothing.
            R.id.resentOtp -> {
                // get connectivity service..
                val connManager = getActivity().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // check if internet is connected or not..
                val isInternetAvailable = isNetworkConnected(connManager)
                when {
                    isInternetAvailable -> // check if timer is not running...
                        if (!resendActive) {
                            // Animation to blend the progress bar
                            val fadeInAnimation = AlphaAnimation(0.0f, 1.0f)
                            // The resend text fades out in 200 ms while the progress image and
                            // time label fade in over 400 ms.
                            fadeInAnimation.duration = 400L
                            fadeInAnimation.setAnimationListener(OtpProgressShownListener(this))
                            // Animation to disappear the resend text
                            val fadeOutAnimation = AlphaAnimation(1.0f, 0.0f)
                            fadeOutAnimation.duration = 200L
                            fadeOutAnimation.setAnimationListener(OtpResendHiddenListener(this))

                            // find the text layout to disappear
                            findViewById<TextView>(R.id.resentOtp).startAnimation(fadeOutAnimation)
                            // find the progress layout to start animate
                            findViewById<ImageView>(R.id.imageProgress).startAnimation(fadeInAnimation)
                            // The same fade-in instance is shared by the image and the label, so
                            // both run one animation and its listener.
                            findViewById<TextView>(R.id.time).startAnimation(fadeInAnimation)

                            // Resets the arc to empty before the next countdown begins drawing.
                            drawProgress(0)

                            findViewById<TextView>(R.id.resentOtp).alpha = 0.2f
                            findViewById<RelativeLayout>(R.id.layout_relat).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.timer_color))

                            // remove typed chars
                            clearInputs()

                            val forgotIntent = intent.getBooleanExtra("forgot", false)

                            val emailAsString = intent.getStringExtra("email_address") ?: ""

                            // If request received as Forgot Password...
                            if (forgotIntent) {
                                // Both request paths post their result to OtpSendResultObserver,
                                // and the address comes from the same "email_address" extra in
                                // either case.
                                viewModel.sendForgotPassOtp(emailAsString, getSession()).observe(this, OtpSendResultObserver(this))
                            } else {
                                val regFirstName: String = intent.getStringExtra("name") ?: ""
                                viewModel.sendRegistrationOtp(emailAsString, regFirstName, getSession()).observe(this, OtpSendResultObserver(this))
                            }
                        }
                else -> {
                    // check if activity is in running stage..
                    if (!getActivity().isDestroyed && !getActivity().isFinishing) {
                        // The toast is only built while the activity is still alive, because
                        // inflating and showing it for a finishing or destroyed activity would
                        // target a dead window.
                        val customToast = LayoutInflater.from(getActivity()).inflate(R.layout.custom_toast, null, false) as CardView
                        customToast.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                        val toast = Toast(getActivity())
                        toast.setGravity(Gravity.CENTER, ZERO, ZERO)
                        toast.view = customToast
                        toast.duration = Toast.LENGTH_LONG
                        toast.show()
                    }
                }
                }
            }
            // The close icon dims to half opacity and behaves like the back key, but only after
            // the back timer has finished.
            R.id.ivClose -> if (backEnabled) {
                v.alpha = 0.5f
                onBackPressed()
            }
            else -> // nothing to do.
                return
        }
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            // Back is always consumed; once enabled it sends the whole task to the background
            // instead of finishing this activity.
            KeyEvent.KEYCODE_BACK -> {
                if (backEnabled) {
                    this@OTPScreen.moveTaskToBack(true)
                }
                true
            }
            else -> false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        resendTimer?.cancel()
        backMessageTimer?.cancel()
    }

    // endregion

    // region --- Methods ---
    fun restartTimer(otp: String) {
        if (resendTimer == null) {
            resendTimer = ResendTimer(TIME_IN_MILLI_SEC, COUNT_DOWN_INTERVAL)
        }
        resendTimer?.start()
        resendActive = true
        expectedOtp = otp
    }

    /**
     * On API 23 and above, a non-null active network info decides the answer directly; when it is
     * null or throws, the active network's INTERNET capability is checked instead. Older versions
     * rely on active network info alone, and a null result means not connected.
     */
    private fun isNetworkConnected(connManager: ConnectivityManager): Boolean {
        var isInternetAvailable = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                val activeNetworkInfo = connManager.activeNetworkInfo
                if (activeNetworkInfo != null) {
                    return activeNetworkInfo.isConnected
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // if no active network info is available then check the network capabilities.
            val network = connManager.activeNetwork
            val networkCapabilities = network?.let { connManager.getNetworkCapabilities(it) }
            isInternetAvailable = networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                    ?: false
        } else {
            val activeNetwork = connManager.activeNetworkInfo
            isInternetAvailable = activeNetwork != null && activeNetwork.isConnected
        }
        return isInternetAvailable
    }

    /**
     * drawing the timer bitmap image with specified percentage.
     *
     * @param percentage - timer value percentage.
     */
    fun drawProgress(percentage: Int) {
        // Initialize a new Bitmap object
        val dstBmp = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)

        // Initialize a new Canvas instance
        val canvas = Canvas(dstBmp)

        // Initialize a new Paint instance
        val paint = Paint()

        paint.color = Color.parseColor("#9e9e9e")
        // The outline ring and the filled wedge use the same gray; only the style changes between
        // the two draws.
        paint.strokeWidth = 10f
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(150f, 150f, 140f, paint)

        paint.color = Color.parseColor("#9e9e9e")
        paint.strokeWidth = 10f
        paint.style = Paint.Style.FILL

        val oval = RectF()

        paint.style = Paint.Style.FILL_AND_STROKE

        oval.set(10f, 10f, 290f, 290f)

        // The sweep starts at 270 degrees, which is 12 o'clock on Android's canvas, and uses
        // integer math: 50 gives 180 degrees, 99 gives 356 degrees, and 100 gives a full circle.
        canvas.drawArc(oval, 270f, ((percentage * 360) / 100).toFloat(), true, paint)

        // set the bitmap into image view.
        findViewById<ImageView>(R.id.imageProgress).setImageBitmap(dstBmp)
    }

    /**
     * clear all the code entered.
     */
    fun clearInputs() {
        // Resets the accumulated code as well as the visible fields; the error uses INVISIBLE, so
        // its layout space is kept.
        enteredOtp = ""
        findViewById<TextView>(R.id.error).visibility = View.INVISIBLE
        findViewById<EditText>(R.id.icon1).setText("")
        findViewById<EditText>(R.id.icon2).setText("")
        findViewById<EditText>(R.id.icon3).setText("")
        findViewById<EditText>(R.id.icon4).setText("")
        findViewById<EditText>(R.id.icon5).setText("")
        findViewById<EditText>(R.id.icon6).setText("")
        // Each setText("") fires the text watchers attached in onCreate, and focus returns to the
        // first digit afterwards.
        findViewById<EditText>(R.id.icon1).requestFocus()
    }

    // region --- Inner Classes ---
    inner class ResendTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // progress counts the remaining half-second steps. At 30000 ms left, progress is 60,
            // the label reads 30 seconds and drawProgress gets (120 - 60) * 0.8375 = 50, a half
            // circle. At 60000 ms left the arc is 0, and with 500 ms left it is 99.
            val progress = (millisUntilFinished / 500).toInt()
            findViewById<TextView>(R.id.time).text = TextUtils.concat((progress / 2).toString() + " " + getString(R.string.seconds))
            drawProgress(((120 - progress) * 0.8375).toInt())
        }

        override fun onFinish() {
            // Clearing resendActive here is what lets the next resend tap through in onClick.
            resendActive = false
            Handler().postDelayed(OtpShowProgressRunnable(this@OTPScreen), 100)
            findViewById<RelativeLayout>(R.id.layout_relat).alpha = 1.0f
            findViewById<RelativeLayout>(R.id.layout_relat).setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.resend_yellow__bg))
            findViewById<TextView>(R.id.resentOtp).alpha = 1.0f
            val fadeInAnimation = AlphaAnimation(0.2f, 1.0f)
            fadeInAnimation.duration = 500L
            fadeInAnimation.setAnimationListener(OtpResendVisibleListener(this@OTPScreen))
            findViewById<TextView>(R.id.resentOtp).startAnimation(fadeInAnimation)
            // The resend link and its container share one fade from 0.2 to full opacity over 500
            // ms.
            findViewById<RelativeLayout>(R.id.layout_relat).startAnimation(fadeInAnimation)
        }
    }

    inner class BackMessageTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {
            // The view is looked up before each update and skipped when absent, so a layout
            // without otpBackMsg does not crash the tick.
            if (findViewById<TextView>(R.id.otpBackMsg) != null) {
                // Integer division truncates the remaining time, so 1999 ms is shown as 1 second.
                findViewById<TextView>(R.id.otpBackMsg).text = StringBuilder(" Do not press back button, kindly wait for ")
                        .append(millisUntilFinished / 1000)
                        .append(" seconds")
                        .toString()
            }
        }

        override fun onFinish() {
            // From here on the back key and the close icon take effect.
            backEnabled = true
            findViewById<TextView>(R.id.otpBackMsg).visibility = View.GONE
        }
    }

// endregion
}
