/*
 * Reacts to each LogoutResult it receives. A result whose error field is 200 makes the home screen
 * run its logout. Any other result makes the logout text view clickable again and may show a long
 * custom toast centred on the screen. That toast shows the screen's generic error string for code
 * 1002 and the result's own message otherwise.
 */
package app.home

import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

import app.model.LogoutResult

import com.brateria.home.HomeScreen
import com.brateria.international.R

class HomeLogoutObserver(private val homeScreen: HomeScreen) : Observer<LogoutResult> {

    override fun onChanged(it: LogoutResult) {

        if (it.error == 200) {

            homeScreen.logout()

        } else {

            homeScreen.findViewById<TextView>(R.id.tvLogout).isClickable = true

            val mContext = homeScreen.mContext

            // 1002 is the error code for which the generic error text is shown
            val msg = if (it.error == 1002) {
                homeScreen.getString(R.string.error)
            } else it.message

            // Nothing is shown when the chosen text is blank or the host activity is already
            // finishing.
            if (!msg.isBlank() && !mContext.isFinishing) {
                // The custom_toast layout is inflated without a parent, and its tvMsg text view
                // carries the message.
                val v = LayoutInflater.from(mContext)
                    .inflate(R.layout.custom_toast, null, false) as CardView
                v.findViewById<TextView>(R.id.tvMsg).text = msg
                val toast = Toast(mContext)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = v
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
        }
    }
}
