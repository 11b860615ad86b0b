/*
 * Receives the registration OTP result for SignUp and releases the lock and button state that
 * RegisterClickListener set before the request. On an error code of 200, it reads the form fields
 * again, trims them and starts OTPScreen with them, along with the role id, the response message
 * and the result as "otp". Any other code shows a toast instead.
 */
package app.signup.listeners

import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.model.ApiResult
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.international.R
import com.brateria.otp.OTPScreen
import com.brateria.signup.SignUp

class RegisterResponseObserver(private val signUp: SignUp) : Observer<ApiResult> {
    override fun onChanged(t: ApiResult?) {
        signUp.apply {
            unlockScreen()
            // A null ApiResult throws here, after the screen has already been unlocked but before
            // the button is restored.
            if (t!!.error == 200) {
                val otpIntent = Intent(activity, OTPScreen::class.java)
                    .putExtra("name", findViewById<TextInputEditText>(R.id.name).text.toString().trim())
                    .putExtra("uPass", findViewById<TextInputEditText>(R.id.password).text.toString().trim())
                    .putExtra("email_address", findViewById<TextInputEditText>(R.id.email).text.toString().trim())
                    .putExtra("mobile", findViewById<TextInputEditText>(R.id.mobile).text.toString().trim())
                    .putExtra("address1", findViewById<TextInputEditText>(R.id.address1).text.toString().trim())
                    .putExtra("address2", findViewById<TextInputEditText>(R.id.address2).text.toString().trim())
                    .putExtra("city", findViewById<TextInputEditText>(R.id.city).text.toString().trim())
                    .putExtra("country", findViewById<TextInputEditText>(R.id.country).text.toString().trim())
                    .putExtra("state", findViewById<TextInputEditText>(R.id.state).text.toString().trim())
                    .putExtra("zipcode", findViewById<TextInputEditText>(R.id.zipcode).text.toString().trim())
                    .putExtra("message", t.message)
                // The role label text maps to an id by exact match; any other text becomes 3.
                val roleId = when (findViewById<TextView>(R.id.tvSelectRole).text.toString()) {
                    "Nursing/Technician" -> 4
                    "Doctor" -> 2
                    "Distributor" -> 5
                    else -> 3
                }
                startActivity(otpIntent.putExtra("role_id", roleId).putExtra("otp", t.result))
            } else {
                val context = activity
                // Code 1002 replaces the server message with the app's own error string; other
                // codes show t.message as sent.
                val msg = if (t.error == 1002) getString(R.string.error) else t.message
                if (!context.isDestroyed && !context.isFinishing) {
                    val toastView = LayoutInflater.from(context)
                        .inflate(R.layout.custom_toast, null, false) as CardView
                    toastView.findViewById<TextView>(R.id.tvMsg).text = msg
                    val toast = Toast(context)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.view = toastView
                    toast.duration = Toast.LENGTH_LONG
                    toast.show()
                }
            }
            // This runs on both branches, so the button becomes clickable again and gets its
            // register label whether or not the next screen was opened.
            findViewById<MaterialButton>(R.id.mRegister).isClickable = true
            findViewById<MaterialButton>(R.id.mRegister).setText(R.string.register)
        }
    }
}
