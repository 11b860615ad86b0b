/*
 * Handles the register button on SignUp. It checks that a role is chosen, validates the form
 * fields in a fixed order and confirms the device has a network connection, and only then asks the
 * view model to send a registration OTP. While the request runs, the button is disabled and
 * relabelled and the screen is locked. RegisterResponseObserver, attached to the returned
 * LiveData, undoes this when the result arrives. Every failure path stops at the first problem,
 * shown either as a custom centred toast or as an error on one field.
 */
package app.signup.listeners

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.util.Patterns
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.international.R
import com.brateria.signup.SignUp

class RegisterClickListener(private val signUp: SignUp) : View.OnClickListener {
    override fun onClick(view: View?) {
        signUp.apply {
            // An empty role label stops the click here with a toast, which is built only while the
            // activity is neither destroyed nor finishing.
            if (findViewById<TextView>(R.id.tvSelectRole).text.toString().isEmpty()) {
                val context = activity
                if (!context.isDestroyed && !context.isFinishing) {
                    val toastView = LayoutInflater.from(context)
                        .inflate(R.layout.custom_toast, null, false) as CardView
                    toastView.findViewById<TextView>(R.id.tvMsg).text = "Please select your role"
                    val toast = Toast(context)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = toastView
                    toast.duration = Toast.LENGTH_LONG
                    toast.show()
                }
            } else {
                val name = findViewById<TextInputEditText>(R.id.name)
                val emailField = findViewById<TextInputEditText>(R.id.email)
                val email = emailField.text.toString()
                val password = findViewById<TextInputEditText>(R.id.password)
                val mobile = findViewById<TextInputEditText>(R.id.mobile)
                val country = findViewById<TextInputEditText>(R.id.country)
                val state = findViewById<TextInputEditText>(R.id.state)
                val zipcode = findViewById<TextInputEditText>(R.id.zipcode)
                // The checks run in this order and only the first failing field gets an error, so
                // fixing one field can reveal the next error on the following click.
                if (name.text.toString().trim().isEmpty()) {
                    name.error = "Enter your name"
                } else if (emailField.text.toString().trim().isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(
                        email.trim()
                    ).matches()
                ) {
                    emailField.error = "Enter valid email address"
                } else if (password.text.toString().trim().isEmpty()) {
                    password.error = "Password required"
                } else if (mobile.text.toString().isNotEmpty() && mobile.length() < 10) {
                    mobile.error = "Enter 10 digit mobile number"
                } else if (country.text.toString().trim().isEmpty()) {
                    country.error = "Select your country"
                } else if (state.text.toString().trim().isEmpty()) {
                    state.error = "Select your state"
                } else if (zipcode.text.toString().trim().isEmpty()) {
                    zipcode.error = "Enter zipcode"
                } else {
                    val connectivityManager =
                        activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    // From API 23 the older activeNetworkInfo is tried first. Only when it is
                    // null, or the call threw, does the check fall back to the active network's
                    // INTERNET capability. A non-null but disconnected info yields false without
                    // the fallback.
                    if (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            val ni = try {
                                connectivityManager.activeNetworkInfo
                            } catch (e: Exception) {
                                e.printStackTrace()
                                null
                            }
                            ni?.isConnected ?: run {
                                val nw = connectivityManager.activeNetwork
                                (nw != null) && connectivityManager.getNetworkCapabilities(nw)
                                    ?.hasCapability(
                                        NetworkCapabilities.NET_CAPABILITY_INTERNET
                                    ) == true
                            }
                        } else {
                            connectivityManager.activeNetworkInfo?.isConnected ?: false
                        }
                    ) {
                        // The button is made unclickable and the screen locked before the request,
                        // so repeated taps do not start another one; RegisterResponseObserver
                        // restores both.
                        findViewById<MaterialButton>(R.id.mRegister).isClickable = false
                        findViewById<MaterialButton>(R.id.mRegister).text = "Loading..."
                        lockScreen()
                        // Only the trimmed email and name plus session go into the request; the
                        // rest of the form is read again from the views when the response arrives.
                        viewModel.sendRegistrationOtp(
                            emailField.text.toString().trim(),
                            name.text.toString().trim(),
                            session
                        )
                            .observe(this, RegisterResponseObserver(signUp))
                    } else {
                        // With no connection, the button is left untouched and the no_internet
                        // string is shown in the same guarded toast.
                        val context = activity
                        if (!context.isDestroyed && !context.isFinishing) {
                            val toastView = LayoutInflater.from(context)
                                .inflate(R.layout.custom_toast, null, false) as CardView
                            toastView.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                            val toast = Toast(context)
                            toast.setGravity(Gravity.CENTER, 0, 0)
                            toast.view = toastView
                            toast.duration = Toast.LENGTH_LONG
                            toast.show()
                        }
                    }
                }
            }
        }
    }
}
