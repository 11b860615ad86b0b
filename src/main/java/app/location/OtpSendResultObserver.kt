/*
 * Reacts to the result of an OTP send request. An error code of 200 restarts the OTP screen's
 * timer with the result text, and any other code shows a centered custom toast with an error
 * message.
 */
package app.location

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.model.ApiResult
import com.brateria.international.R
import com.brateria.otp.OTPScreen

class OtpSendResultObserver(private val otpScreen: OTPScreen) :
    Observer<ApiResult> {
    override fun onChanged(it: ApiResult) {
        if (it.error == 200) {
            otpScreen.restartTimer("" + it.result)
        } else {
            val mContext = otpScreen.activity
            val msg: String
            // 1002 shows the generic error text instead of the server message
            msg = if (it.error == 1002) otpScreen.getString(R.string.error) else it.message
            // The toast is skipped when the screen's activity is being destroyed or finishing, so
            // no view is inflated for an activity that is going away.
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
