/*
 * Handles a webinar registration result on the EventDetails screen. Every result makes the
 * register button clickable again and resets its label. On errorCode 200 it marks the event
 * registered, posts it to HomeScreen.updatedEvent, hides the button, shows a green centred toast
 * with the server message, then calls scheduleCountdown. Any other code leaves the button visible
 * and shows nothing.
 */
package app.event

import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.model.EventRegResult
import com.brateria.event.EventDetails
import com.brateria.home.HomeScreen
import com.brateria.international.R

class RegisterObserver(private val context: EventDetails):Observer<EventRegResult> {

    override fun onChanged(regResult: EventRegResult) {

        context.findViewById<TextView>(R.id.tvRegister).isClickable = true
        context.findViewById<TextView>(R.id.tvRegister).setText(R.string.register)
        if(regResult.errorCode==200){

            context.event.isRegistered=1
            HomeScreen.updatedEvent.postValue(context.event)
            context.findViewById<TextView>(R.id.tvRegister).visibility = View.GONE
            val message = regResult.message
            // The toast is skipped for a destroyed or finishing activity, but the registered flag,
            // the broadcast and the countdown still happen.
            if (!context.isDestroyed && !context.isFinishing) {

                val v = LayoutInflater.from(context).inflate(R.layout.custom_toast,null,false) as CardView
                v.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                v.findViewById<TextView>(R.id.tvMsg).text = message
                val toast = Toast(context)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = v
                toast.duration = Toast.LENGTH_LONG
                toast.show()

            }
            context.scheduleCountdown()

        }
    }
}
