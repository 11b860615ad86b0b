package app.products

import app.network2.NetworkRepository

suspend fun ProductViewModel.productsListSuspend(id: Int) {
    val params = HashMap<String, String>()
    params["data[user_id]"] = activity.session.userId().toString()
    params["data[role_id]"] = activity.session.roleId().toString()
    params["data[category_id]"] = id.toString()
    NetworkRepository.addDeviceParams(params, activity.session)
    NetworkRepository.getInstance().products(params, products)
}
