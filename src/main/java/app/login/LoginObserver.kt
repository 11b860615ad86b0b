/*
 * Reacts to each login result from LoginScreen. A success code fills the screen's session from the
 * returned user and the typed credentials, refreshes topic subscriptions, opens HomeScreen and
 * closes the login screen. Any other code shows a toast. The login button is re-enabled first so
 * that a failed attempt can be retried.
 */
package app.login

import android.content.Intent
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.home.HomeScreen
import com.brateria.international.R
import com.brateria.login.LoginScreen
import app.subscription.TopicSubscriber
import app.util.ViewUtils

class LoginObserver(
    private val screen: LoginScreen,
) : Observer<LoginResult> {
    override fun onChanged(loginResult: LoginResult) {
        screen.findViewById<MaterialButton>(R.id.mLogin).isEnabled = true

        // Only code 200 takes the success path; a 200 with a null result does nothing beyond
        // re-enabling the button.
        if (loginResult.error == 200) {
            loginResult.result?.let {
                with(screen) {
                    session.name = it.name
                    session.roleId = it.roleId
                    session.userId = it.userId
                    // Mobile/email and password are read from the input fields, not the response,
                    // so they hold exactly what the user typed.
                    session.mobileOrEmail =
                        findViewById<TextInputEditText>(R.id.mobile).text.toString()
                    session.password =
                        findViewById<TextInputEditText>(R.id.password).text.toString()
                    session.profilePic = it.profilePicture
                    session.mobile = it.mobile.ifNullOrBlank("")
                    session.email = it.email.ifNullOrBlank("")
                    session.address1 = it.address1.ifNullOrBlank("")
                    session.address2 = it.address2.ifNullOrBlank("")
                    session.city = it.city.ifNullOrBlank("")
                    session.country = it.country.ifNullOrBlank("")
                    session.state = it.state.ifNullOrBlank("")
                    session.zipCode = it.zipCode.ifNullOrBlank("")

                    // Category 1 is used for users in India, 2 for everyone else
                    session.baseCategory = if (it.country.equals("India", ignoreCase = true)) {
                        // The match ignores case, so "INDIA" gives 1, while "Indian" or any other
                        // value gives 2.
                        1
                    } else {
                        2
                    }

                    // This runs only after every session field above has been set.
                    TopicSubscriber(activity).refreshSubscriptions()

                    startActivity(Intent(activity, HomeScreen::class.java))
                    // false selects the green success style
                    ViewUtils.showToastInMiddle(activity, loginResult.message, false)
                    // Finishing after starting HomeScreen takes the login screen off the back
                    // stack, so Back does not return to it.
                    finish()
                }
            }
        } else {
            // Code 1002 shows the app's generic error string instead of the server message; every
            // other code shows the message as sent.
            val msg = if (loginResult.error == 1002) {
                screen.getString(R.string.error)
            } else {
                loginResult.message
            }
            val mContext = screen.activity
            ViewUtils.showToastInMiddle(mContext, msg)
        }
    }
}
