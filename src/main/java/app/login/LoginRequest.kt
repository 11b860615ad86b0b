/*
 * Builds the login form and sends it through NetworkRepository. The outcome goes to
 * loginViewModel.resultLiveData instead of being returned, and LoginRequest wraps the call as a
 * coroutine body.
 */
package app.login

import app.imageutil.ImageLoader
import app.network2.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap
import kotlin.coroutines.Continuation

suspend fun loginRequest(
    isMobile: Boolean,
    username: String,
    password: String,
    loginViewModel: LoginViewModel,
) {
    val map = HashMap<String, String>()
    // The username goes under the mobile key or the email key, never both.
    if (isMobile) {
        map["data[mobile]"] = username
    } else {
        map["data[email_address]"] = username
    }
    // The password is sent only in encoded form.
    map["data[password]"] = ImageLoader.encoder.encode(password)
    NetworkRepository.addDeviceParams(map, loginViewModel.session)
    NetworkRepository.getInstance()
        .login(map, loginViewModel.resultLiveData)
}

/**
 * The coroutine body LoginScreen launches: runs [loginRequest] with the entered credentials.
 */
class LoginRequest(
    private val isMobile: Boolean,
    private val username: String,
    private val password: String,
    private val loginViewModel: LoginViewModel,
    completion: Continuation<Unit>?
) : suspend CoroutineScope.() -> Unit {
    /**
     * Delegates with the values stored at construction, so each instance always sends the same
     * credentials.
     */
    override suspend fun invoke(scope: CoroutineScope) =
        loginRequest(isMobile, username, password, loginViewModel)
}
