/*
 * Lets the signed-in user edit profile fields and the profile picture, with the fields prefilled
 * from the session prefs. onCreate fills the fields, then adds a text watcher to each editable
 * field plus the save and change-password listeners, and makes sure the country and state lists
 * are loaded before CountryObserver is told. The picture path runs selectPicker →
 * launchImagePicker → onActivityResult, which gets an image file and uploads it through
 * UpdateProfilePictureCoroutine, with the result going to ProfileImageObserver. The country and
 * state path runs selectCountryState → CountryStateScreen → onActivityResult, where the request
 * code picks which field the returned Parcelable fills.
 */
package com.brateria.profile

import android.Manifest
import android.net.Uri
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.base.BaseActivity
import app.imageutil.AppUtils
import app.imageutil.ImageLoader
import app.imageutil.UserPrefs
import app.model.ApiResult
import app.model.Country
import app.model.State
import app.profile.ChangePasswordClickListener
import app.profile.CountryObserver
import app.profile.LoadCountryStateJob
import app.core.profile.NameTextWatcher
import app.core.profile.Address1TextWatcher
import app.core.profile.CityTextWatcher
import app.core.profile.CountryTextWatcher
import app.core.profile.StateTextWatcher
import app.core.profile.ZipcodeTextWatcher
import app.profile.ProfileImageObserver
import app.profile.ProfileViewModel
import app.profile.SaveProfileClickListener
import app.profile.UpdateProfilePictureCoroutine
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import com.brateria.signup.CountryStateScreen
import com.brateria.international.R
import kotlinx.coroutines.Dispatchers
import java.io.File
import java.io.FileOutputStream

class EditProfile : BaseActivity(R.layout.a_edit_profile) {

    private val viewModel = AppUtils.lazy {
        ViewModelProvider(
            this,
            ProfileViewModel.ProfileViewModelFactory(
                application
            )
        ).get(
            ProfileViewModel::class.java
        )
    }

    /**
     * Public accessor to the lazily created view model, for code that is handed this activity.
     */
    fun getViewModel(): ProfileViewModel {
        return viewModel.value
    }

    var countryLoaded = false

    /**
     * The signed-in user's stored profile: the session prefs.
     */
    val userPrefs: UserPrefs
        get() = getSession()

    /**
     * Returns the same session prefs as userPrefs, under a function name.
     */
    fun getProfile(): UserPrefs = userPrefs

    fun launchImagePicker() {
        val activity = mContext
        // A chooser is built only when AppUtils.getCaptureUri returns something other than
        // Uri.EMPTY. Otherwise chooser is null and nothing is launched.
        val chooser = if (AppUtils.getCaptureUri(activity) != Uri.EMPTY) {
            val intents: MutableList<Intent> = ArrayList()
            val gallery =
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            val capture = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            capture.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getCaptureUri(activity))
            // Only intents some installed app can handle are kept, so the list ends up with zero,
            // one or two entries.
            AppUtils.addIfResolvable(activity, intents, gallery)
            AppUtils.addIfResolvable(activity, intents, capture)
            if (intents.isNotEmpty()) {
                // The last kept intent becomes the chooser's target and the rest become its
                // initial intents. Example: when both are kept, capture is the target and gallery
                // appears as an extra option. When only gallery is kept, gallery is the target and
                // the extra array is empty.
                val last = intents.removeAt(intents.size - 1)
                val chooser: Intent? = Intent.createChooser(last, activity.getString(R.string.capture_image))
                chooser?.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents.toTypedArray<Parcelable>())
                chooser
            } else null
        } else null
        // The result returns to onActivityResult under REQUEST_CODE.
        @Suppress("DEPRECATION")
        chooser?.let { startActivityForResult(it, REQUEST_CODE) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_CODE) {
            // On RESULT_OK, a returned content URI is copied into a new file from
            // AppUtils.createImageFile. With no URI, the file is whatever AppUtils.createImageFile
            // returns. Any other result code gives null, and nothing is uploaded.
            val file: File? = if (resultCode == RESULT_OK) {
                if (data?.data != null) {
                    val file = AppUtils.createImageFile(mContext)
                    if (file != null) {
                        val br = mContext.getContentResolver()
                            .openInputStream(data.data!!)
                        // Copy the picked image into the app's image file
                        br.use { `in` ->
                            FileOutputStream(file).use { fos ->
                                val buffer = ByteArray(4096)
                                // Copies in 4096-byte chunks until read returns a negative count
                                // at end of stream. A null stream ends the loop at once and leaves
                                // the file empty. Example: a 10000-byte image is written as 4096,
                                // 4096 and 1808 bytes.
                                while (true) {
                                    val read = `in`?.read(buffer) ?: break
                                    if (read < 0) {
                                        fos.flush()
                                        break
                                    }
                                    fos.write(buffer, 0, read)
                                }
                            }
                        }
                        file
                    } else null
                } else AppUtils.createImageFile(mContext)
            } else null
            if (file != null) {
                // The progress bar is shown before the upload starts; this class never hides it.
                findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.VISIBLE
                val liveData = MutableLiveData<ApiResult>()
                AppUtils.launch(
                    getViewModel().viewModelScope,
                    Dispatchers.IO,
                    UpdateProfilePictureCoroutine(
                        getViewModel(),
                        file,
                        getSession().userId,
                        liveData,
                        null
                    )
                )
                // The observer is attached after the launch. LiveData keeps its latest value, so a
                // result posted before this line still reaches the observer once the activity is
                // active.
                liveData.observe(this, ProfileImageObserver(this))
            }
        } else if (data != null && resultCode == RESULT_OK) {
            when (requestCode) {
                REQUEST_COUNTRY -> {
                    val country: Country? = data.getParcelableExtra("result")
                    // Passing true empties the state field once a new country has been picked.
                    applyCountryState(country, true)
                }
                REQUEST_STATE -> {
                    val state: State? = data.getParcelableExtra("result")
                    findViewById<TextInputEditText>(R.id.state).setText(
                        state?.name
                    )
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // CountryObserver receives true here once the country and state lists are ready, either
        // after LoadCountryStateJob runs or right away when they are already cached.
        val liveData = MutableLiveData<Boolean>()
        // Countries and states are fetched only when the lists cached in CountryStateScreen are
        // empty. When they are cached, the observer gets them at once.
        if (CountryStateScreen.countries.isEmpty() || CountryStateScreen.states.isEmpty()) AppUtils.launch(
            getViewModel().viewModelScope,
            Dispatchers.IO,
            LoadCountryStateJob(getViewModel(), liveData, null)
        )
        else liveData.value = true
        liveData.observe(this, CountryObserver(this))
        setHeader(R.string.edit_profile)
        val session = getSession()
        findViewById<TextInputEditText>(R.id.name)
            .setText(session.name)
        findViewById<TextInputEditText>(R.id.name)
            .setSelection(findViewById<TextInputEditText>(R.id.name).length())
        // A pref with no stored value fills its field with an empty string.
        findViewById<TextInputEditText>(R.id.mobile).setText(session.sharedPreferences.getString(
            "mobile",
            ""
        )!!)
        findViewById<TextInputEditText>(R.id.address1).setText(session.sharedPreferences.getString(
            "address1",
            ""
        )!!)
        findViewById<TextInputEditText>(R.id.address2).setText(session.sharedPreferences.getString(
            "address2",
            ""
        )!!)
        findViewById<TextInputEditText>(R.id.city).setText(session.city)
        findViewById<TextInputEditText>(R.id.country).setText(session.country)
        findViewById<TextInputEditText>(R.id.state).setText(session.state)
        findViewById<TextInputEditText>(R.id.zipcode).setText(session.sharedPreferences.getString(
            "zipcode",
            ""
        )!!)
        ImageLoader.loadAvatar(findViewById<ImageView>(R.id.profileImage), session.avatar)
        // The watchers are added only after the fields are prefilled, so the setText calls above
        // don't trigger them.
        findViewById<TextInputEditText>(R.id.name).addTextChangedListener(
            NameTextWatcher(
                this
            )
        )
        findViewById<TextInputEditText>(R.id.address1).addTextChangedListener(
            Address1TextWatcher(this)
        )
        findViewById<TextInputEditText>(R.id.city).addTextChangedListener(
            CityTextWatcher(
                this
            )
        )
        findViewById<TextInputEditText>(R.id.country).addTextChangedListener(
            CountryTextWatcher(
                this
            )
        )
        findViewById<TextInputEditText>(R.id.state).addTextChangedListener(StateTextWatcher(this))
        findViewById<TextInputEditText>(R.id.zipcode).addTextChangedListener(
            ZipcodeTextWatcher(this)
        )
        findViewById<MaterialButton>(R.id.mUpdate).setOnClickListener(SaveProfileClickListener(this))
        findViewById<TextView>(R.id.tvChangePassword).setOnClickListener(
            ChangePasswordClickListener(this)
        )
    }

    fun selectPicker(view:View) {
        ImageLoader.pulseView(view)
        // The picker opens only when CAMERA is already granted. When it isn't, on API 23 and up
        // the permission is requested with PERMISSION_REQUEST, and this call opens nothing. Below
        // API 23, permissions are granted at install time, so the check passes.
        var permission = false
        if (ContextCompat.checkSelfPermission(
                this@EditProfile,
                Manifest.permission.CAMERA
            ) == PackageManager.PERMISSION_GRANTED
        ) permission = true
        if (!permission && (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)) requestPermissions(
            arrayOf(Manifest.permission.CAMERA),
            PERMISSION_REQUEST
        )
        if (permission) {
            launchImagePicker()
        }
    }

    /**
     * Shows the country's name and stores its id in the country field's tag, which
     * selectCountryState reads back later. When showCountry is true, the state field is emptied;
     * when false, the session's state is restored. A null country changes nothing.
     */
    fun applyCountryState(country: Country?, showCountry: Boolean) {
        if (country != null) {
            findViewById<TextInputEditText>(R.id.country).setText(country.name)
            findViewById<TextInputEditText>(R.id.country).tag = country.id
            findViewById<TextInputEditText>(R.id.state).setText(if (showCountry) "" else getSession().state)
        }
    }

    fun selectCountryState(view:View) {
        ImageLoader.pulseView(view)
        // The view with id vs opens the state list, and any other view opens the country list.
        // Example: tapping vs gives showCountry false and request code REQUEST_STATE.
        val showCountry = view.id != R.id.vs
        // Sends the country field's tag parsed as an int, or 101 when there is no tag, plus
        // whether to list countries. The request code then routes the result in onActivityResult.
        startActivityForResult(
            Intent(mContext, CountryStateScreen::class.java).putExtra(
                "id", if (findViewById<TextInputEditText>(R.id.country).tag != null) Integer.parseInt(
                    findViewById<TextInputEditText>(R.id.country).tag.toString()
                ) else 101
            ).putExtra("is_country", showCountry),
            if (showCountry) REQUEST_COUNTRY else REQUEST_STATE
        )
    }

    /**
     * REQUEST_CODE is for the image picker, REQUEST_COUNTRY and REQUEST_STATE are for
     * CountryStateScreen, and PERMISSION_REQUEST is for the camera permission request.
     */
    companion object {
        private const val PERMISSION_REQUEST = 5410
        private const val REQUEST_CODE = 5409
        private const val REQUEST_COUNTRY = 1
        private const val REQUEST_STATE = 2
    }
}
