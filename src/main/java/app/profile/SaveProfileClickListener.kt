/*
 * Validates the edit-profile form on click, checks connectivity and starts the profile update.
 * Name, country, state and zipcode are checked in that order, and only the first blank one gets an
 * error set on its field. With all four filled, it either shows a no-internet toast or disables
 * the update button, shows progress and launches updateProfileCoroutine on the IO dispatcher. The
 * outcome arrives through a fresh MutableLiveData that ProfileUpdateObserver watches, and that
 * observer undoes the button and progress changes.
 */
package app.profile

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import app.model.ApiResult
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.international.R
import com.brateria.profile.EditProfile

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SaveProfileClickListener(private val profileScreen: EditProfile) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        // Each validation branch assigns text and error exactly once. Both success paths return
        // early, so the final setError runs only when a field failed validation.
        val text: TextInputEditText
        val error: String
        // Blank means empty after trimming, so a name made only of spaces fails. Mobile, address
        // and city are never checked and may be empty.
        if (profileScreen.findViewById<TextInputEditText>(R.id.name).text.toString().trim().length == 0) {
            error = "Enter your name"
            text = profileScreen.findViewById(R.id.name)
        } else if (profileScreen.findViewById<TextInputEditText>(R.id.country).text.toString().trim().length == 0) {
            error = "Select your country"
            text = profileScreen.findViewById(R.id.country)
        } else if (profileScreen.findViewById<TextInputEditText>(R.id.state).text.toString().trim().length == 0) {
            error = "Select your state"
            text = profileScreen.findViewById(R.id.state)
        } else if (profileScreen.findViewById<TextInputEditText>(R.id.zipcode).text.toString().trim().length == 0) {
            error = "Enter zipcode"
            text = profileScreen.findViewById(R.id.zipcode)
        } else {
            val manager = profileScreen.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // Prefer the active network info; fall back to the network's capabilities on M and above
            val connected: Boolean = run {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    try {
                        val activeNetworkInfo = manager.activeNetworkInfo
                        if (activeNetworkInfo != null)
                            return@run activeNetworkInfo.isConnected
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val activeNetwork = manager.activeNetwork
                    val networkCapabilities =
                        if (activeNetwork != null) manager.getNetworkCapabilities(activeNetwork) else null
                    networkCapabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                        ?: false
                } else {
                    // Below M only activeNetworkInfo is consulted, and a null value means offline.
                    val activeNetworkInfo = manager.activeNetworkInfo
                    activeNetworkInfo != null && activeNetworkInfo.isConnected
                }
            }
            if (!connected) {
                if (!profileScreen.activity.isDestroyed && !profileScreen.activity.isFinishing) {
                    val layout =
                        LayoutInflater.from(profileScreen.activity).inflate(
                            R.layout.custom_toast, null, false
                        ) as CardView
                    layout.findViewById<TextView>(R.id.tvMsg).setText(R.string.no_internet)
                    Toast(profileScreen.activity)
                        .apply { setGravity(Gravity.CENTER, 0, 0) }
                        .run {
                            duration = Toast.LENGTH_LONG
                            view = layout
                            show()
                        }
                }
                return
            } else {
                // The button is made unclickable before the request, so repeated taps cannot start
                // a second update. ProfileUpdateObserver re-enables it and restores its label.
                profileScreen.findViewById<MaterialButton>(R.id.mUpdate).isClickable = false
                profileScreen.findViewById<MaterialButton>(R.id.mUpdate).setText("Updating...")
                profileScreen.showProgress()
                // The fields are read again and trimmed here. The same trimmed values go both to
                // the request and to ProfileUpdateObserver, which saves them into userPrefs on
                // success.
                val name = profileScreen.findViewById<TextInputEditText>(R.id.name).text.toString().trim()
                val mobile = profileScreen.findViewById<TextInputEditText>(R.id.mobile).text.toString().trim()
                val address1 =
                    profileScreen.findViewById<TextInputEditText>(R.id.address1).text.toString().trim()
                val address2 =
                    profileScreen.findViewById<TextInputEditText>(R.id.address2).text.toString().trim()
                val city = profileScreen.findViewById<TextInputEditText>(R.id.city).text.toString().trim()
                val country =
                    profileScreen.findViewById<TextInputEditText>(R.id.country).text.toString().trim()
                val state = profileScreen.findViewById<TextInputEditText>(R.id.state).text.toString().trim()
                val zipcode =
                    profileScreen.findViewById<TextInputEditText>(R.id.zipcode).text.toString().trim()
                val viewModel = profileScreen.getViewModel()
                val userPrefs = profileScreen.userPrefs
                // Each click creates its own LiveData, so the observer attached below only ever
                // receives the outcome of this click's request.
                val result = MutableLiveData<ApiResult>()
                // The update runs on the IO dispatcher inside the view model's scope, so its
                // lifetime follows the view model rather than this listener.
                viewModel.viewModelScope.launch(Dispatchers.IO) {
                    viewModel.updateProfileCoroutine(
                        userPrefs,
                        name,
                        mobile,
                        address1,
                        address2,
                        city,
                        country,
                        state,
                        zipcode,
                        result
                    )
                }
                // Observing with the screen as lifecycle owner delivers the result on the main
                // thread, and only while the screen is at least started.
                result.observe(
                    profileScreen, ProfileUpdateObserver(
                        profileScreen,
                        country,
                        name,
                        mobile,
                        address1,
                        address2,
                        city,
                        state,
                        zipcode
                    )
                )
                return
            }
        }
        // The error is set only on the first blank field in the check order. Errors left on other
        // fields by earlier clicks are not cleared here.
        text.setError(error)
    }

}
