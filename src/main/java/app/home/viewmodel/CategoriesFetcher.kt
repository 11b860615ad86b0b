/*
 * Asks the server for product categories and posts the response to the view model's resultData.
 * The request carries the user id, role id and base category from prefs, plus the device params.
 */
package app.home.viewmodel

import app.network2.NetworkRepository

class CategoriesFetcher(private val viewModel: CategoryViewModel) {
    suspend fun fetch() {
        val map = HashMap<String, String>()
        map["data[user_id]"] = viewModel.prefs.userId.toString()
        map["data[role_id]"] = viewModel.prefs.roleId.toString()
        // The parent comes from the stored base category, while SubCategoriesFetcher takes the
        // parent id as a constructor argument.
        map["data[parent_id]"] = viewModel.prefs.baseCategory.toString()

        val networkRepository = NetworkRepository
        networkRepository.addDeviceParams(map, viewModel.prefs)

        val liveData = viewModel.resultData

        liveData.postValue(networkRepository.instance.productCategoryList(map))
    }
}
