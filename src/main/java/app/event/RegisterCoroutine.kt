/*
 * Builds a webinar registration request from the stored user id, role id and the event id, adds
 * the device parameters, and posts the repository's result to the view model's stateLive.
 * RegisterCoroutine wraps that call as a two-argument function that starts it directly on the
 * continuation passed to invoke.
 */
package app.event

import app.model.Event
import app.network2.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun registerWebinar(viewModel: SessionViewModel,event: Event){


        val params = HashMap<String,String>()
        params["data[user_id]"]=viewModel.prefs.userId.toString()
        params["data[role_id]"]=viewModel.prefs.roleId.toString()
        params["data[webinar_id]"]=event.id.toString()
        NetworkRepository.addDeviceParams(params,viewModel.prefs)
        viewModel.stateLive.postValue(NetworkRepository.getInstance().registerWebinar("v1/webinars/webinarRegisterUser",params))
}

/**
 * The coroutine body RegisterClickListener launches: registers the user for [event].
 */
class RegisterCoroutine(private val viewModel: SessionViewModel, private val event: Event, completion: Continuation<Unit>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Runs in the caller's context with no dispatcher hop: it returns the result when
     * registerWebinar completes without suspending, and otherwise returns the suspension marker
     * and resumes completion later.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { registerWebinar(viewModel, event) }.startCoroutineUninterceptedOrReturn(completion)
}
