/*
 * Requests the case compendiums of one category for the current user and device. The repository
 * call is given the view model's results LiveData and fills it itself, so nothing is returned
 * here. CaseCompendiumsFetch wraps this call as the lambda that a coroutine launcher invokes.
 */
package app.dorverix

import app.network2.NetworkRepository
import app.util.ViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

  suspend fun caseCompendiumsFetch(viewModel: CompendiumViewModel, categoryId: Int) {
    val dataMap = ViewUtils.createMap()
    dataMap.put("data[user_id]", viewModel.prefs.userId.toString())
    dataMap.put("data[role_id]", viewModel.prefs.roleId.toString())
    // The category comes from the caller, while user and role still come from prefs.
    dataMap.put("data[category_id]", categoryId.toString())
    NetworkRepository.addDeviceParams(dataMap, viewModel.prefs)
    NetworkRepository.getInstance().caseCompendiums(dataMap, viewModel.results)
}

/**
 * The coroutine body DorveRixScreen launches: loads the case compendiums of [categoryId].
 */
class CaseCompendiumsFetch(private val viewModel: CompendiumViewModel, private val categoryId: Int, completion: Continuation<Unit>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { caseCompendiumsFetch(viewModel, categoryId) }.startCoroutineUninterceptedOrReturn(completion)
}
