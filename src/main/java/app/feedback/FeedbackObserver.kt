/*
 * Handles a feedback submission result on the FeedbackScreen. Every result re-enables the submit
 * button, unlocks the screen and restores its label. Error 200 clears the input, shows a green
 * toast with the server message and leaves the screen through onBackPressed. Any other code shows
 * a toast in the layout's default colour.
 */
package app.feedback

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.model.FeedbackResult
import com.google.android.material.button.MaterialButton
import com.brateria.feedback.FeedbackScreen
import com.brateria.international.R

class FeedbackObserver(private val context: FeedbackScreen):Observer<FeedbackResult> {

    override fun onChanged(it: FeedbackResult) {

        context.findViewById<MaterialButton>(R.id.mSubmit).isClickable = true
        context.unlockScreen()
        if(it.error==200){

            context.findViewById<EditText>(R.id.mEditFeedback).setText("")
            val msg = it.message
            // The toast is skipped for a destroyed or finishing activity, but onBackPressed still
            // runs.
            if (!context.activity.isDestroyed && !context.activity.isFinishing) {
                val v = LayoutInflater.from(context.activity).inflate(R.layout.custom_toast,null,false) as CardView
                v.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))

                v.findViewById<TextView>(R.id.tvMsg).text = msg
                val toast = Toast(context.activity)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = v
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }

            context.onBackPressed()
        }
        else{
            // Error 1002 shows the generic R.string.error text. Any other non-200 code, such as
            // 500, shows the server's own message.
            val msg  = if(it.error==1002)context.getString(R.string.error) else it.message
            if (!context.activity.isDestroyed && !context.activity.isFinishing) {
                val v = LayoutInflater.from(context.activity).inflate(R.layout.custom_toast,null,false) as CardView

                v.findViewById<TextView>(R.id.tvMsg).text = msg
                val toast = Toast(context.activity)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = v
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
        }
        // Runs after either branch, including after onBackPressed on success.
        context.findViewById<MaterialButton>(R.id.mSubmit).setText(R.string.submit)

    }
}
