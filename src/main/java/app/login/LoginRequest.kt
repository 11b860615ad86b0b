package app.login

import app.imageutil.ImageLoader
import app.network2.NetworkRepository
import java.util.HashMap

suspend fun loginRequest(
    isMobile: Boolean,
    username: String,
    password: String,
    loginViewModel: LoginViewModel,
) {
    val map = HashMap<String, String>()
    if (isMobile) {
        map["data[mobile]"] = username
    } else {
        map["data[email_address]"] = username
    }
    map["data[password]"] = ImageLoader.encoder.encode(password)
    NetworkRepository.addDeviceParams(map, loginViewModel.activity.session)
    NetworkRepository.getInstance()
        .login(map, loginViewModel.resultLiveData)
}
