/*
 * Requests the products of a category. The parameters hold the session's user and role ids and the
 * category id, plus device parameters. They go to the shared repository together with the view
 * model's products. ProductsListSuspend wraps this call as a CoroutineScope block.
 */
package app.products

import app.network2.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun ProductViewModel.productsListSuspend(id: Int) {
    val params = HashMap<String, String>()
    params["data[user_id]"] = session.userId().toString()
    params["data[role_id]"] = session.roleId().toString()
    // The key here is category_id, so id must be a category id, not a product id.
    params["data[category_id]"] = id.toString()
    NetworkRepository.addDeviceParams(params, session)
    NetworkRepository.getInstance().products(params, products)
}

/**
 * The coroutine body ProductScreen launches: loads the products of category [id].
 */
class ProductsListSuspend(private val viewModel: ProductViewModel, private val id: Int, completion: Continuation<Unit>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * The outer completion is passed straight through, so the caller resumes only after the
     * request completes.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.productsListSuspend(id) }.startCoroutineUninterceptedOrReturn(completion)
}
