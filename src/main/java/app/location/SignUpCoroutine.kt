/*
 * Sends a sign-up request: copies the profile fields into data[...] form keys, encodes the
 * password, appends device parameters, calls signUp and posts the server result to the supplied
 * LiveData, which the caller observes.
 */
package app.location

import androidx.lifecycle.MutableLiveData
import app.imageutil.ImageLoader
import app.imageutil.UserPrefs
import app.model.ApiResult
import app.network2.NetworkRepository

class SignUpCoroutine(
    private val name: String,
    private val email: String,
    private val roleId: Int,
    private val mobile: String,
    private val password: String,
    private val address1: String,
    private val address2: String,
    private val city: String,
    private val country: String,
    private val state: String,
    private val zipCode: String,
    private val userPref: UserPrefs,
    private val data: MutableLiveData<ApiResult>
) {
    suspend fun run() {
        val post = HashMap<String, String>()
        post["data[name]"] = name
        post["data[email_address]"] = email
        post["data[role_id]"] = roleId.toString()
        post["data[mobile]"] = mobile
        // Only the password is encoded; the contact and address fields are sent exactly as given.
        post["data[password]"] = ImageLoader.encodePassword(password)
        post["data[address1]"] = address1
        post["data[address2]"] = address2
        post["data[city]"] = city
        post["data[country]"] = country
        post["data[state]"] = state
        post["data[zip_code]"] = zipCode
        NetworkRepository.addDeviceParams(post, userPref)
        // postValue lets this run off the main thread, as it does when launched on Dispatchers.IO.
        data.postValue(NetworkRepository.getInstance().signUp("v1/users/signUp", post))
    }
}
