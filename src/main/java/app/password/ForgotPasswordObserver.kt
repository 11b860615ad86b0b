/*
 * Handles the result of a forgot-password request. It releases the screen lock first. On code 200
 * it opens the OTP screen with the trimmed email, the user id, the server message and the result
 * as the otp extra; on any other code it shows a centred card toast. Every outcome ends by making
 * the view clickable again and restoring the button label, so the caller must lock the screen and
 * disable the view before sending the request.
 */
package app.password

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.international.R
import com.brateria.otp.OTPScreen
import com.brateria.password.ForgotPassword
import app.model.ApiResult
import app.util.ViewUtils

class ForgotPasswordObserver(private val activity : ForgotPassword,private val view : View) : Observer<ApiResult> {

    override fun onChanged(it: ApiResult) {
        activity.unlockScreen()
        with(it){
            when(it.errorCode){
                200->{
                    // The intent is built with forgot=true first. ViewUtils then adds the email
                    // field's trimmed text under email_address, and the remaining extras are
                    // chained onto the intent it returns.
                    activity.startActivity(ViewUtils.putTrimmedExtra(activity.findViewById<TextInputEditText>(R.id.email),Intent(activity.activity,OTPScreen::class.java)
                        .putExtra("forgot",true),"email_address")
                        .putExtra("user_id",it.userId)
                        .putExtra("message",it.message)
                        .putExtra("otp",it.result))
                }
                else->{
                    val context = activity.activity
                    // code 1002 shows the generic error text instead of the server message
                    val msg = if(it.errorCode==1002) activity.getString(R.string.error) else it.message
                    // The toast is skipped when the activity is finishing or destroyed, so no view
                    // is inflated against an activity that is going away.
                    if(!context.isDestroyed&&!context.isFinishing) {
                        val layout = ViewUtils.inflateViewFromActivity(context,R.layout.custom_toast,null,false,
                            "null cannot be cast to non-null type androidx.cardview.widget.CardView") as CardView
                        val toast = ViewUtils.makeToastFromText(layout.findViewById(R.id.tvMsg),msg,context)
                        toast.setGravity(Gravity.CENTER,0,0)
                        ViewUtils.showCardToast(toast,layout,Toast.LENGTH_LONG)
                    }
                }
            }
        }
        view.isClickable=true
        activity.findViewById<MaterialButton>(R.id.mForgotPassword).setText(R.string.forgot_password)
    }

}
