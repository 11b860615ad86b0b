/*
 * Supplies the shared base for the app's screens. It picks the theme from the stored session
 * before the layout is inflated, and it keeps a back-press flag and a touch-blocking window flag
 * in step through lockScreen and unlockScreen. It also turns denied permission results into a
 * centered card toast. Logging out has two parts: logoutApi sends user and device parameters to
 * the repository on an IO coroutine, and logout clears the stored session and restarts the task at
 * the login screen. mActivity is assigned in onCreate, so members that read it expect onCreate to
 * have run.
 */
package app.base

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import app.imageutil.ImageLoader
import app.imageutil.UserPrefs
import app.model.LogoutResult
import app.network2.NetworkRepository
import app.subscription.TopicSubscriber
import app.util.ViewUtils
import com.brateria.base.SplashScreen
import com.brateria.common.BrateriaApp
import com.brateria.international.R
import com.brateria.login.LoginScreen
import com.brateria.signup.SignUp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Suppress("unused")
abstract class BaseActivity(@LayoutRes layout: Int): AppCompatActivity(layout) {

    /**
     * Set to this in onCreate after super.onCreate; logout and the permission toasts read it, so
     * calling them earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: BaseActivity

    /**
     * This activity, under the names the screens use for it.
     */
    val activity: BaseActivity
        /**
         * The getter is renamed for the JVM so it does not clash with getActivity() below, which
         * has the signature a default getter would get.
         */
        @JvmName("activity") get() = this

    fun getActivity(): BaseActivity = this

    val mContext: BaseActivity
        get() = this

    val activityContext: BaseActivity
        get() = this

    fun context(): BaseActivity = this

    fun getContext(): BaseActivity = this

    /**
     * Exposed as a plain field for Java callers; logoutApi passes it to the repository's logout
     * call.
     */
    @JvmField
    val responseData = MutableLiveData<LogoutResult>()
    private var backPressEnabled = true

    fun lockScreen() {
        backPressEnabled = false
        // FLAG_NOT_TOUCHABLE makes the window drop every touch, so each lockScreen needs a
        // matching unlockScreen or the screen stays frozen with back presses ignored too.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun unlockScreen() {
        backPressEnabled = true
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    /**
     * The names the screens use for locking while a request runs and unlocking when it ends.
     */
    fun setLockScreen() = lockScreen()

    fun showProgress() = lockScreen()

    fun hideProgress() = unlockScreen()

    fun dismissLoading() = unlockScreen()

    /**
     * Active network info decides; without it (or if reading it throws) the active network's
     * INTERNET capability does. Below API 23 only the network info counts.
     */
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Example on API 23+: no active network info gives null, so the answer falls to the
        // INTERNET capability check; info that exists but reports not connected returns false
        // without looking at capabilities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val infoConnected: Boolean? = try {
                manager.activeNetworkInfo?.isConnected
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            return infoConnected ?: (manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false)
        }
        @Suppress("DEPRECATION")
        return manager.activeNetworkInfo?.isConnected ?: false
    }

    /**
     * The card toast in the middle of the screen; the context the screens pass is this activity.
     */
    fun showToast(context: Context, @StringRes message: Int) = ViewUtils.showToastInMiddle(this, message)

    /**
     * Order matters: topic unsubscription uses mActivity, the session fields are reset before the
     * login screen starts, and CLEAR_TASK with NEW_TASK drops every activity in the task so back
     * cannot return to a logged-in screen.
     */
    fun logout() {
        TopicSubscriber(mActivity).refreshUnsubscriptions()
        // postValue notifies usernameLive observers on the main thread, while the plain fields
        // below are written directly.
        session.usernameLive.postValue(0)
        session.userId = 0
        session.roleId = 0
        session.name = ""
        session.emailAddress = ""
        session.phone = ""
        session.profilePicture = ""
        session.address1 = ""
        session.address2 = ""
        session.city = ""
        session.country = ""
        session.state = ""
        session.zipcode = ""

        startActivity(Intent(mActivity, LoginScreen::class.java).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
        finish()
    }

    fun logoutApi() {
        // Runs on an IO coroutine, so the call returns at once; addDeviceParams adds to the same
        // map before the map is passed to logout together with responseData.
        CoroutineScope(Dispatchers.IO).launch {
            NetworkRepository.apply {
                with(HashMap<String, String>()) {
                    put("data[user_id]", session.userId.toString())
                    put("data[role_id]", session.roleId.toString())
                    addDeviceParams(this, session)
                    getInstance().logout(this@with, responseData)
                }
            }
        }
    }

    /**
     * Lazy, so applicationContext must be a BrateriaApp by the time session is first read, or
     * the cast throws.
     */
    @get:JvmName("session")
    val session: UserPrefs by lazy { (applicationContext as BrateriaApp).userPrefs }

    /**
     * Kept beside the session property, whose getter is renamed to session() for the JVM so both
     * can exist.
     */
    fun getSession(): UserPrefs = session

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate because AppCompatActivity(layout) inflates the
        // layout there; e.g. baseCategory 1 on a regular screen gives BlueAppTheme, while
        // SplashScreen, LoginScreen and SignUp always get AppTheme.
        if(session.baseCategory == 1 && this !is SplashScreen && this !is LoginScreen && this !is SignUp) setTheme(R.style.BlueAppTheme) else setTheme(R.style.AppTheme)
        super.onCreate(savedInstanceState)
        mActivity = this
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Expects exactly two results, both granted; e.g. [GRANTED, DENIED] or a single result
            // shows the media-access-denied toast.
            5408 -> {
                if (grantResults.isNotEmpty()) {
                    if(grantResults.size != 2 || !(grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)) {
                        // The toast is only built while the activity is alive, since it inflates
                        // with mActivity.
                        if(!mActivity.isDestroyed && !mActivity.isFinishing) {
                            val text = getString(R.string.media_file_access_denied)
                            val toastView = LayoutInflater.from(mActivity).inflate(
                                R.layout.custom_toast,
                                null,
                                false
                            ) as CardView

                            toastView.findViewById<TextView>(R.id.tvMsg).text = text
                            Toast(mActivity).apply {
                                setGravity(Gravity.CENTER, 0, 0)
                                duration = Toast.LENGTH_LONG
                                view = toastView
                                show()
                            }
                        }
                    }
                } else {
                    // An empty result array, as Android returns when the request is interrupted,
                    // is treated as denied.
                    if(!mActivity.isDestroyed && !mActivity.isFinishing) {
                        val text = getString(R.string.media_file_access_denied)
                        val toastView = LayoutInflater.from(mActivity).inflate(
                            R.layout.custom_toast,
                            null,
                            false
                        ) as CardView

                        toastView.findViewById<TextView>(R.id.tvMsg).text = text
                        Toast(mActivity).apply {
                            setGravity(Gravity.CENTER, 0, 0)
                            duration = Toast.LENGTH_LONG
                            view = toastView
                            show()
                        }
                    }
                }
            }
            5410 -> {
                // Only the first result is checked; empty or denied shows the camera-denied toast.
                // Other request codes get nothing beyond super.
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    if(!mActivity.isDestroyed && !mActivity.isFinishing) {
                        val text = getString(R.string.camera_accsss_denied_please_enable_camera_permission)
                        val toastView = LayoutInflater.from(mActivity).inflate(
                            R.layout.custom_toast,
                            null,
                            false
                        ) as CardView

                        toastView.findViewById<TextView>(R.id.tvMsg).text = text
                        Toast(mActivity).apply {
                            setGravity(Gravity.CENTER, 0, 0)
                            duration = Toast.LENGTH_LONG
                            view = toastView
                            show()
                        }
                    }
                }
            }
        }
    }

    fun setHeader(@StringRes title: Int) {
        // The current layout must contain tvHeader and ivLeft, or findViewById returns null and
        // the call throws.
        findViewById<TextView>(R.id.tvHeader).setText(title)
        findViewById<ImageView>(R.id.ivLeft).setOnClickListener(HeaderBackListener(this))
    }

    override fun onBackPressed() {
        // While locked the back press is dropped; any exception from the default handling is
        // printed and swallowed.
        try {
            if (backPressEnabled)
                super.onBackPressed()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Activity.onTouchEvent only receives touches no view consumed, so taps on empty areas
        // call hideKeyboard before the default handling.
        ImageLoader.hideKeyboard(this@BaseActivity)
        return super.onTouchEvent(event)
    }

}
