package app.home2

import app.network2.NetworkRepository
import app.util.createMap
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

suspend fun testimonialsLoader(viewModel: TestimonialViewModel,categoryId: Int) {
    createMap(null).apply {
        put("data[user_id]",viewModel.activity.session.userId.toString())
        put("data[role_id]",viewModel.activity.session.roleId.toString())
        put("data[category_id]",categoryId.toString())
        NetworkRepository.addDeviceParams(this,viewModel.activity.session)
        // Nothing is returned; the response is delivered through viewModel.liveData after device
        // params are added.
        NetworkRepository.getInstance().testimonials(this,viewModel.liveData)
    }
}

/**
 * The coroutine block that TestimonialScreen launches: it runs testimonialsLoader for the given
 * category. The completion is taken for the caller's form and not used; the launching scope
 * supplies its own.
 */
class TestimonialsLoader(private val viewModel: TestimonialViewModel, private val categoryId: Int,
                         @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?) : suspend CoroutineScope.() -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = testimonialsLoader(viewModel, categoryId)
}
