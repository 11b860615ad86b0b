package app.profile

import androidx.lifecycle.MutableLiveData
import app.imageutil.UserPrefs
import app.model.ApiResult
import app.network2.NetworkRepository
import app.util.ViewUtils

/**
 * Builds the profile update form from the arguments plus the session's user id, role id and email,
 * then posts the repository result to dataLiveData.
 */
suspend fun ProfileViewModel.updateProfileCoroutine(
    userSession: UserPrefs,
    name: String,
    mobile: String,
    address1: String,
    address2: String,
    city: String,
    country: String,
    state: String,
    zipCode: String,
    dataLiveData: MutableLiveData<ApiResult>
) {
    val postParams = ViewUtils.createMap()

    postParams["data[user_id]"] = userSession.userId.toString()
    postParams["data[role_id]"] = userSession.roleId.toString()
    postParams["data[name]"] = name
    // The email always comes from the session, not from the caller.
    postParams["data[email_address]"] = userSession.emailAddress
    postParams["data[mobile]"] = mobile
    postParams["data[address1]"] = address1
    postParams["data[address2]"] = address2
    postParams["data[city]"] = city
    postParams["data[country]"] = country
    postParams["data[state]"] = state
    postParams["data[zip_code]"] = zipCode

    //Device params
    NetworkRepository.addDeviceParams(postParams, userSession)
    val result = NetworkRepository.getInstance().updateProfile(
        postParams,
    )
    dataLiveData.postValue(result)
}
