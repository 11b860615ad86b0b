/*
 * Applies the outcome of a profile update request to the EditProfile screen. The constructor
 * captures the submitted values. On error code 200, onChanged writes those values into userPrefs,
 * refreshes topic subscriptions and shows a green success toast, then either restarts at
 * HomeScreen or goes back. On any other code it shows the error in a toast. Both paths end by
 * re-enabling the update button and restoring its label, after hideProgress runs first.
 */
package app.profile

import android.content.Intent
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer

import app.model.ApiResult
import app.subscription.TopicSubscriber
import com.google.android.material.button.MaterialButton
import com.brateria.home.HomeScreen
import com.brateria.international.R
import com.brateria.profile.EditProfile

/**
 * The fields hold the values the user submitted, already trimmed by SaveProfileClickListener, not
 * anything returned by the server, so userPrefs ends up with exactly those values.
 */
class ProfileUpdateObserver(
    private val profileScreen: EditProfile,
    private val country: String,
    private val name: String,
    private val mobile: String,
    private val address1: String,
    private val address2: String,
    private val city: String,
    private val state: String,
    private val zipcode: String
) : Observer<ApiResult> {
    override fun onChanged(it: ApiResult) {
        profileScreen.hideProgress()
        if (it.error == 200) {
            // countryLoaded must be computed before userPrefs.country is overwritten below. The
            // comparison ignores case, so "india" against a stored "India" counts as unchanged.
            profileScreen.countryLoaded = country.equals(profileScreen.userPrefs.country, true)
            profileScreen.userPrefs.name = name
            profileScreen.userPrefs.phone = mobile
            profileScreen.userPrefs.address1 = address1
            profileScreen.userPrefs.address2 = address2
            profileScreen.userPrefs.city = city
            profileScreen.userPrefs.state = state
            profileScreen.userPrefs.country = country
            profileScreen.userPrefs.zipcode = zipcode
            profileScreen.userPrefs.usernameLive.postValue(1)
            // A changed country drops the old region's topics before the new ones are added.
            if (!profileScreen.countryLoaded)
                TopicSubscriber(profileScreen.applicationContext).refreshUnsubscriptions()
            // baseCategory becomes 1 for India in any letter case and 2 for every other country,
            // and it is set before refreshSubscriptions runs.
            profileScreen.userPrefs.baseCategory =
                if (country.equals("India", true)) 1 else 2
            TopicSubscriber(profileScreen.applicationContext).refreshSubscriptions()
            if (!profileScreen.activity.isDestroyed && !profileScreen.activity.isFinishing) {
                val layout =
                    LayoutInflater.from(profileScreen.activity).inflate(
                        R.layout.custom_toast,
                        null,
                        false
                    ) as CardView
                // The success toast gets a green card background, while failure toasts keep the
                // layout's own color.
                layout.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
                layout.findViewById<TextView>(R.id.tvMsg).text = it.message
                Toast(profileScreen.activity)
                    .apply {
                        setGravity(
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
            // A changed country starts HomeScreen with NEW_TASK and CLEAR_TASK, which finishes the
            // existing activities in the task. An unchanged country just leaves the edit screen
            // through onBackPressed.
            if (!profileScreen.countryLoaded) {
                val intent = Intent(profileScreen.activity, HomeScreen::class.java)
                intent.flags =
                    Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                profileScreen.startActivity(intent)
            } else
                profileScreen.onBackPressed()
        } else {
            // Code 1002 replaces the server message with the generic error string. Any other
            // failure code shows the server message unchanged.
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
                            Gravity.CENTER, 0,
                            0
                        )
                    }.run {
                        duration = Toast.LENGTH_LONG
                        view = layout
                        show()
                    }
            }
        }
        // Runs on success and failure alike, so the button disabled when saving started becomes
        // usable again with its normal label.
        profileScreen.findViewById<MaterialButton>(R.id.mUpdate).isClickable = true
        profileScreen.findViewById<MaterialButton>(R.id.mUpdate).setText(R.string.update)
    }

}
