/*
 * Handles the sign-up result on the OTP screen. On error code 200 it parses the result as a JSON
 * user object and copies the form values, plus the returned id and profile picture, into the
 * screen's session. It then refreshes topic subscriptions, starts HomeScreen as a new task and
 * shows a green toast with the server message. Any exception in that path, such as a missing JSON
 * key, is caught and shown as the generic error toast. Other codes show the server message, or the
 * generic error for 1002.
 */
package app.location

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.model.ApiResult
import app.subscription.TopicSubscriber
import com.brateria.home.HomeScreen
import com.brateria.international.R
import com.brateria.otp.OTPScreen
import org.json.JSONObject

/**
 * The constructor carries the same form values that were sent, because the session is filled from
 * them rather than from the server reply.
 */
class SignUpObserver(
    private val otpScreen: OTPScreen,
    private val name: String,
    private val roleId: Int,
    private val mobile: String,
    private val email: String,
    private val password: String,
    private val address1: String,
    private val address2: String,
    private val city: String,
    private val country: String,
    private val state: String,
    private val zipCode: String
) :
    Observer<ApiResult> {
    override fun onChanged(it: ApiResult) {
        if (it.error == 200) {
            //signup success
            try {
                val user = JSONObject(it.result)
                otpScreen.session.name = name
                otpScreen.session.roleId = roleId
                // Only id and profile_picture come from the server. getInt and getString throw
                // JSONException if either key is absent, which sends control to the catch block;
                // session fields assigned before that point keep their new values.
                otpScreen.session.userId = user.getInt("id")
                otpScreen.session.phone = mobile
                otpScreen.session.username = email
                otpScreen.session.password = password
                otpScreen.session.profilePicture = user.getString("profile_picture")
                otpScreen.session.emailAddress = email
                otpScreen.session.address1 = address1
                otpScreen.session.address2 = address2
                otpScreen.session.city = city
                otpScreen.session.country = country
                otpScreen.session.state = state
                otpScreen.session.zipcode = zipCode
                // The match ignores case, so "India" or "india" gives baseCategory 1 and any other
                // country gives 2.
                otpScreen.session.baseCategory =
                    if (country.equals("India", ignoreCase = true)) 1 else 2
                TopicSubscriber(otpScreen.activity).refreshSubscriptions()
                //go to home
                val intent = Intent(otpScreen.activity, HomeScreen::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                otpScreen.startActivity(intent)
                //show toast
                val activity = otpScreen.activity
                val msg = it.message
                // The toast is shown after HomeScreen is started but still uses the OTP screen's
                // activity, so it is skipped if that activity is already finishing.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val view = LayoutInflater.from(activity)
                        .inflate(R.layout.custom_toast, null, false) as CardView
                    view.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                    view.findViewById<TextView>(R.id.tvMsg).text = msg
                    val toast = Toast(activity)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = view
                    toast.duration = Toast.LENGTH_LONG
                    toast.show()
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
                val mContext = otpScreen.activity
                if (!mContext.isDestroyed && !mContext.isFinishing) {
                    val view = LayoutInflater.from(mContext)
                        .inflate(R.layout.custom_toast, null, false) as CardView
                    view.findViewById<TextView>(R.id.tvMsg).setText(R.string.error)
                    val toast = Toast(mContext)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = view
                    toast.duration = Toast.LENGTH_LONG
                    toast.show()
                }
            }
        } else {
            //signup failed
            val mContext = otpScreen.activity
            val msg: String
            // 1002 shows the generic error text instead of the server message
            msg = if (it.error == 1002) otpScreen.getString(R.string.error) else it.message
            if (!mContext.isDestroyed && !mContext.isFinishing) {
                val view = LayoutInflater.from(mContext)
                    .inflate(R.layout.custom_toast, null, false) as CardView
                val finalView = view.findViewById<TextView>(R.id.tvMsg)
                finalView.text = msg
                val toast = Toast(mContext)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = view
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
        }
    }
}
