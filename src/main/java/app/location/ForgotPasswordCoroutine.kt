/*
 * Sends a password reset for a user id and email: fills the form fields, appends device
 * parameters, calls forgotPassword and posts the result to the supplied LiveData.
 */
package app.location

import androidx.lifecycle.MutableLiveData
import app.imageutil.ImageLoader
import app.imageutil.UserPrefs
import app.model.ApiResult
import app.network2.NetworkRepository

class ForgotPasswordCoroutine(
    private val userId: Int,
    private val password: String,
    private val email: String,
    private val userPref: UserPrefs,
    private val data: MutableLiveData<ApiResult>
) {
    suspend fun run() {
        val post = HashMap<String, String>()
        post["data[user_id]"] = userId.toString()
        // The password alone goes through ImageLoader.encodePassword before it is sent.
        post["data[password]"] = ImageLoader.encodePassword(password)
        post["data[email_address]"] = email
        NetworkRepository.addDeviceParams(post, userPref)
        data.postValue(NetworkRepository.getInstance().forgotPassword("v1/users/forgotPassword", post))
    }
}
