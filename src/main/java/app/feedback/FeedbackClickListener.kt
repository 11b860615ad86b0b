/*
 * Handles a click on feedback submit. It first checks connectivity. When connected, it locks the
 * screen, disables the clicked view, relabels the submit button and launches submitFeedback on
 * Dispatchers.IO in the feedback view model's scope with the trimmed text. submitFeedback posts
 * its result to the view model's feedback LiveData, and FeedbackObserver's handling of a result
 * undoes the lock and the button changes. When offline, a centred no-internet toast is shown
 * instead.
 */
package app.feedback

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.viewModelScope
import com.google.android.material.button.MaterialButton
import com.brateria.feedback.FeedbackScreen
import com.brateria.international.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class FeedbackClickListener(private val feedbackScreen: FeedbackScreen):View.OnClickListener {
    override fun onClick(v: View?) {
        val context = feedbackScreen.activity
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // on API 23+ the active network info is tried first, then the active network's capabilities
        val isConnected = if (Build.VERSION.SDK_INT >= 23) {
            // Stays null when there is no active network info or reading it throws, so only then
            // does the capability check below decide.
            var connected: Boolean? = null
            try {
                val activeNetworkInfo = manager.activeNetworkInfo
                if (activeNetworkInfo != null) {
                    connected = activeNetworkInfo.isConnected
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // In this fallback, connectivity counts as true only if an active network exists and
            // its capabilities include internet. A missing network or missing capabilities gives
            // false.
            connected ?: (manager.activeNetwork?.let { manager.getNetworkCapabilities(it) }
                ?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) ?: false)
        } else {
            manager.activeNetworkInfo?.isConnected == true
        }
        if(isConnected) {
            feedbackScreen.lockScreen()

            v?.isClickable = false
            feedbackScreen.findViewById<MaterialButton>(R.id.mSubmit).text = "Submitting..."
            val feedback = feedbackScreen.viewModel.value
            val feedTextVal = feedbackScreen.findViewById<EditText>(R.id.mEditFeedback).text.toString()

            // The text is read on the main thread before launching. The coroutine only posts to
            // LiveData, so no views are touched off the main thread.
            feedback.viewModelScope.launch(Dispatchers.IO){ submitFeedback(feedbackScreen.session,feedTextVal.trim(),feedback)}

        }else{
            val activity = feedbackScreen.activity
            if (!activity.isDestroyed && !activity.isFinishing){
                val dialogView = LayoutInflater.from(activity).inflate(R.layout.custom_toast,null,false) as CardView

                dialogView.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                val toast = Toast(activity)
                toast.setGravity(Gravity.CENTER, 0, 0)
                toast.view = dialogView
                toast.duration = Toast.LENGTH_LONG
                toast.show()
            }
        }
    }
}
