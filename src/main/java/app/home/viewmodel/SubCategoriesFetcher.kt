/*
 * Fetches the categories under a given parent and posts the response to CategoryViewModel's
 * resultData. This is the same resultData that CategoriesFetcher fills.
 */
package app.home.viewmodel

import app.network2.NetworkRepository

class SubCategoriesFetcher(private val viewModel: CategoryViewModel, private val parentId: Int) {
    suspend fun fetch() {
        val map = HashMap<String, String>()
        map["data[user_id]"] = viewModel.prefs.userId.toString()
        map["data[role_id]"] = viewModel.prefs.roleId.toString()
        // The parent id is the value passed in, not the base category from prefs.
        map["data[parent_id]"] = this.parentId.toString()

        val networkRepository = NetworkRepository
        networkRepository.addDeviceParams(map, viewModel.prefs)

        val liveData = viewModel.resultData

        liveData.postValue(networkRepository.instance.categories(map))
    }
}
