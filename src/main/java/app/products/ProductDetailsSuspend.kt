/*
 * Requests a product's details. The parameters hold the session's user and role ids and the
 * product id, plus device parameters. They go to the shared repository together with the view
 * model's categories. ProductDetailsSuspend wraps this call as a CoroutineScope block.
 */
package app.products

import app.network2.NetworkRepository
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

suspend fun ProductViewModel.productDetailsSuspend(id: Int) {
    val params = HashMap<String, String>()
    params["data[user_id]"] = session.userId().toString()
    params["data[role_id]"] = session.roleId().toString()
    params["data[product_id]"] = id.toString()
    NetworkRepository.addDeviceParams(params, session)
    NetworkRepository.getInstance().productDetails(params, categories)
}

/**
 * The coroutine body ProductDetailsScreen launches: loads the details of product [id].
 */
class ProductDetailsSuspend(private val viewModel: ProductViewModel, private val id: Int, completion: Continuation<Unit>?) :
    Function2<CoroutineScope, Continuation<Unit>, Any?> {
    /**
     * Starts the body without a dispatcher. It returns COROUTINE_SUSPENDED if the request
     * suspends, or the result at once if it finishes synchronously.
     */
    override fun invoke(scope: CoroutineScope, completion: Continuation<Unit>): Any? =
        suspend { viewModel.productDetailsSuspend(id) }.startCoroutineUninterceptedOrReturn(completion)
}
