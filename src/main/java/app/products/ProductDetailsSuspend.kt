package app.products

import app.network2.NetworkRepository

suspend fun ProductViewModel.productDetailsSuspend(id: Int) {
    val params = HashMap<String, String>()
    params["data[user_id]"] = activity.session.userId().toString()
    params["data[role_id]"] = activity.session.roleId().toString()
    params["data[product_id]"] = id.toString()
    NetworkRepository.addDeviceParams(params, activity.session)
    NetworkRepository.getInstance().productDetails(params, categories)
}
