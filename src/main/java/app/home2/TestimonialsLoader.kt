package app.home2

import app.network2.NetworkRepository
import app.util.createMap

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
