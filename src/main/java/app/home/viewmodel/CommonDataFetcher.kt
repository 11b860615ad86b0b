/*
 * Requests the home screen's common data and posts the response to HomeViewModel's resultData. The
 * map holds the user id, role id and base category from prefs, plus the device params.
 */
package app.home.viewmodel

import app.network2.NetworkRepository

class CommonDataFetcher(private val viewModel: HomeViewModel) {
    suspend fun fetch() {
        val map = HashMap<String, String>()
        map["data[user_id]"] = viewModel.prefs.userId.toString()
        map["data[role_id]"] = viewModel.prefs.roleId.toString()
        map["data[category_id]"] = viewModel.prefs.baseCategory.toString()

        val networkRepository = NetworkRepository
        networkRepository.addDeviceParams(map, viewModel.prefs)

        val liveData = viewModel.resultData

        liveData.postValue(networkRepository.instance.homeCommonData(map))
    }
}
