/*
 * Requests the tag list for ClinicalViewModel using the user id, role id, base category and device
 * params. The result is posted to tagsLiveData.
 */
package app.home.viewmodel

import app.network2.NetworkRepository

class LoadTagsFetcher(private val viewModel: ClinicalViewModel) {
    suspend fun fetch() {
        val map = HashMap<String, String>()
        map["data[user_id]"] = viewModel.preferences.userId.toString()
        map["data[role_id]"] = viewModel.preferences.roleId.toString()
        map["data[category_id]"] = viewModel.preferences.baseCategory.toString()

        val networkRepository = NetworkRepository
        networkRepository.addDeviceParams(map, viewModel.preferences)

        val liveData = viewModel.tagsLiveData

        // postValue is used because ClinicalViewModel's init runs this fetch on the IO dispatcher,
        // off the main thread.
        liveData.postValue(networkRepository.instance.tagsList(map))
    }
}
