/*
 * Reacts to the result of a profile image upload on the EditProfile screen. It hides the progress
 * bar first for every result. On error code 200 it stores the result as the profile picture, loads
 * it into the avatar view and posts to usernameLive. On any other code it shows the error in a
 * centered custom toast.
 */
package app.profile

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

import app.imageutil.ImageLoader
import app.model.ApiResult
import com.brateria.international.R
import com.brateria.profile.EditProfile

class ProfileImageObserver(private val profileScreen: EditProfile) :
    Observer<ApiResult> {
    override fun onChanged(it: ApiResult) {
        profileScreen.findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
        if (it.error == 200) {
            profileScreen.userPrefs.profilePicture = it.result
            // The image path is read back from userPrefs, so the avatar shows whatever userPrefs
            // returns after the assignment above.
            ImageLoader.loadAvatar(
                profileScreen.findViewById<ImageView>(R.id.profileImage),
                profileScreen.userPrefs.profilePicture
            )
            // postValue may be called from any thread and notifies usernameLive's observers with
            // the value 1.
            profileScreen.userPrefs.usernameLive.postValue(1)
        } else {
            // Code 1002 swaps the server message for the generic error string, and no toast is
            // shown once the activity is finishing or destroyed.
            val msg =
                if (it.error == 1002) profileScreen.getString(R.string.error) else it.message
            if (!profileScreen.activity.isDestroyed && !profileScreen.activity.isFinishing) {
                val layout =
                    LayoutInflater.from(profileScreen.activity).inflate(
                        R.layout.custom_toast,
                        null,
                        false
                    ) as CardView
                layout.findViewById<TextView>(R.id.tvMsg).text = msg
                Toast(profileScreen.activity)
                    .apply {
                        this.setGravity(
                            Gravity.CENTER,
                            0,
                            0
                        )
                    }.run {
                        duration = Toast.LENGTH_LONG
                        view = layout
                        show()
                    }
            }
        }
    }

}
