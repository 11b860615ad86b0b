package app.viewer

import app.imageutil.UserPrefs
import app.network2.NetworkRepository
import app.util.createMap

suspend fun pageDetailsLoader(viewModel : ACPViewModel, userPrefs: UserPrefs, pageId : String) {
    createMap(null).apply {
        put("data[user_id]", userPrefs.userId.toString())
        put("data[role_id]", userPrefs.roleId.toString())
        put("data[page_id]", pageId)
        put("data[category_id]", userPrefs.baseCategory.toString())
        NetworkRepository.addDeviceParams(this,userPrefs)
        // Sends user, role, page and base category with device params. The result arrives through
        // viewModel.contentLiveData.
        NetworkRepository.getInstance().pageDetails(this, viewModel.contentLiveData)
    }
}
