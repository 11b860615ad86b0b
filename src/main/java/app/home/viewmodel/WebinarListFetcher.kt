/*
 * Requests the webinar list for EventsViewModel and posts the response to its resultData. The
 * request carries the user id, role id, base category and device params.
 */
package app.home.viewmodel

import app.network2.NetworkRepository

class WebinarListFetcher(private val viewModel: EventsViewModel) {
    suspend fun fetch() {
        val map = HashMap<String, String>()
        map["data[user_id]"] = viewModel.prefs.userId.toString()
        map["data[role_id]"] = viewModel.prefs.roleId.toString()
        // The base category is sent both as the parent id and as the category id.
        map["data[parent_id]"] = viewModel.prefs.baseCategory.toString()
        map["data[category_id]"] = viewModel.prefs.baseCategory.toString()
        // A fixed limit of 1000 and no page key ask for the list in a single response.
        map["data[limit]"] = "1000"

        val networkRepository = NetworkRepository
        networkRepository.addDeviceParams(map, viewModel.prefs)

        val liveData = viewModel.resultData

        liveData.postValue(networkRepository.instance.webinarList(map))
    }
}
