/*
 * Reacts to a logout result on an UpdateScreen. Error code 200 logs the user out, and any other
 * code shows a centered card toast. In every case the triggering view is made clickable again and
 * progressBar1 is hidden.
 */
package app.base

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.model.LogoutResult
import com.brateria.base.UpdateScreen
import com.brateria.international.R

class ResponseObserver(private val activity: UpdateScreen, private val view: View): Observer<LogoutResult> {
    override fun onChanged(result: LogoutResult) {
        with(activity) {
            if(result.error == 200) logout()
            else {
                // Code 1002 shows the generic error string; any other non-200 code shows the
                // server's message as given.
                val text =
                    if (result.error == 1002) getString(R.string.error) else result.message
                if (!mActivity.isDestroyed && !mActivity.isFinishing) {
                    val toastView = LayoutInflater.from(mActivity).inflate(
                        R.layout.custom_toast,
                        null,
                        false
                    ) as CardView
                    toastView.findViewById<TextView>(R.id.tvMsg).text = text
                    Toast(mActivity).apply {
                        setGravity(Gravity.CENTER, 0, 0)
                        duration = Toast.LENGTH_LONG
                        this.view = toastView
                        show()
                    }
                }
            }
        }

        // Runs after both branches, including after logout has started the login screen.
        view.isClickable = true
        activity.findViewById<ProgressBar>(R.id.progressBar1).visibility = View.GONE
    }
}
