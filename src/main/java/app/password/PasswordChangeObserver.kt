/*
 * Handles the result of a change-password request. It unlocks the screen and always shows a
 * centred card toast with the message, coloured green only for code 200. On 200 it also saves the
 * new password in the session. When the screen was opened with forgot=true, it brings back the
 * forgot-password screen before going back. Whatever the outcome, the view becomes clickable again
 * and the button label is restored.
 */
package app.password

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.international.R
import com.brateria.password.ChangePassword
import com.brateria.password.ForgotPassword
import app.model.ApiResult
import app.util.ViewUtils

class PasswordChangeObserver(private val activity : ChangePassword,private val view : View) : Observer<ApiResult> {

    override fun onChanged(it: ApiResult) {
        activity.unlockScreen()
        with(it){
            val context = activity.activity
            // code 1002 shows the generic error text instead of the server message
            val msg = if(it.errorCode==1002) activity.getString(R.string.error) else it.message
            var error = false
            // Only 200 counts as success. Every other code, including 1002, sets error and keeps
            // the card's default colour.
            when(it.errorCode){
                200->{
                    error=false
                }
                else->{
                    error = true
                }
            }
            if(!context.isDestroyed&&!context.isFinishing) {
                val layout = ViewUtils.inflateViewFromActivity(context,R.layout.custom_toast,null,false,
                    "null cannot be cast to non-null type androidx.cardview.widget.CardView") as CardView
                if(!error){
                    // green card on success
                    layout.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                }
                val toast = ViewUtils.makeToastFromText(layout.findViewById(R.id.tvMsg),msg,context)
                toast.setGravity(Gravity.CENTER,0,0)
                ViewUtils.showCardToast(toast,layout,Toast.LENGTH_LONG)
            }
            when(it.errorCode){
                200->{
                    // The password is read from the field when the response arrives, so the field
                    // must still hold the value that was sent.
                    activity.session.savePassword(
                        activity.findViewById<TextInputEditText>(R.id.password)
                            .text.toString())
                    if(activity.intent.getBooleanExtra("forgot",false)){
                        // CLEAR_TOP finishes any activities above an existing ForgotPassword
                        // instance in the task before it is shown again.
                        activity.startActivity(Intent(activity, ForgotPassword::class.java)
                            .putExtra("forgot",true)
                            .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT))
                    }
                    activity.onBackPressed()
                }
            }
        }
        view.isClickable=true
        activity.findViewById<MaterialButton>(R.id.mChangePassword).setText(R.string.change_password)
    }

}
