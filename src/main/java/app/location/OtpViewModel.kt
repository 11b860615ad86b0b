/*
 * Exposes the account calls behind the OTP screen: sending forgot-password and registration OTPs,
 * changing the password and signing up. Each method creates a fresh MutableLiveData, starts the
 * request in viewModelScope on Dispatchers.IO and returns that LiveData at once. The server result
 * is posted into it later, so callers must observe the returned instance, and requests still
 * running are cancelled when the ViewModel is cleared. A nested factory builds the ViewModel with
 * the Application, which readAsset uses to open bundled assets.
 */
package app.location

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.imageutil.UserPrefs
import app.model.ApiResult
import app.network2.NetworkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.io.IOException

class OtpViewModel(val application: Application) : ViewModel() {
    /**
     * Returns an OtpViewModel whatever modelClass is requested; the unchecked cast holds only when
     * T is OtpViewModel.
     */
    class OtpViewModelFactory(val application: Application) : ViewModelProvider.Factory {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            return OtpViewModel(application) as T
        }
    }

    fun sendForgotPassOtp(email: String, userPref: UserPrefs): MutableLiveData<ApiResult> {
        val mutableLiveData = MutableLiveData<ApiResult>()
        viewModelScope.launch(Dispatchers.IO) {
            val post = HashMap<String, String>()
            post["data[email_address]"] = email
            NetworkRepository.addDeviceParams(post, userPref)
            // postValue is required because this block runs on an IO thread; it hands the value
            // over to the main thread for observers.
            mutableLiveData.postValue(
                NetworkRepository.getInstance().sendForgotPassOtp("v1/users/sendForgotPassOtp", post)
            )
        }
        return mutableLiveData
    }

    fun sendRegistrationOtp(
        email: String,
        name: String,
        userPref: UserPrefs
    ): MutableLiveData<ApiResult> {
        val mutableLiveData = MutableLiveData<ApiResult>()
        viewModelScope.launch(Dispatchers.IO) {
            val post = HashMap<String, String>()
            post["data[name]"] = name
            post["data[email_address]"] = email
            NetworkRepository.addDeviceParams(post, userPref)
            mutableLiveData.postValue(
                NetworkRepository.getInstance().sendRegistrationOtp("v1/users/sendRegistrationOtp", post)
            )
        }
        return mutableLiveData
    }

    fun changePassword(
        userId: Int,
        email: String,
        password: String,
        userPref: UserPrefs
    ): MutableLiveData<ApiResult> {
        val mutableLiveData = MutableLiveData<ApiResult>()
        viewModelScope.launch(Dispatchers.IO) {
            // Delegates to ForgotPasswordCoroutine, which posts its result into this same
            // LiveData.
            ForgotPasswordCoroutine(userId, password, email, userPref, mutableLiveData).run()
        }
        return mutableLiveData
    }

    fun processSignUp(
        name: String,
        email: String,
        roleId: Int,
        password: String,
        mobile: String,
        address1: String,
        address2: String,
        city: String,
        country: String,
        state: String,
        zipCode: String,
        userPref: UserPrefs
    ): MutableLiveData<ApiResult> {
        val mutableLiveData = MutableLiveData<ApiResult>()
        viewModelScope.launch(Dispatchers.IO) {
            SignUpCoroutine(
                name, email, roleId, mobile, password, address1, address2, city, country, state,
                zipCode, userPref, mutableLiveData
            ).run()
        }
        return mutableLiveData
    }

    companion object {
        /**
         * Returns the whole asset text. An IOException is printed and yields an empty string,
         * while a null file name throws from the non-null assertion, which this catch does not
         * handle.
         */
        fun readAsset(viewModel: OtpViewModel, file: String?): String {
            try {
                return viewModel.application.assets.open(file!!).bufferedReader().use {
                    it.readText()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            return ""
        }
    }
}
