package app.dorverix

import app.network2.NetworkRepository
import app.util.ViewUtils
import com.brateria.dorverix.CCViewModel

  suspend fun caseCompendiumsFetch(viewModel: CCViewModel, categoryId: Int) {
    val dataMap = ViewUtils.createMap()
    dataMap.put("data[user_id]", viewModel.prefs.userId.toString())
    dataMap.put("data[role_id]", viewModel.prefs.roleId.toString())
    dataMap.put("data[category_id]", categoryId.toString())
    NetworkRepository.addDeviceParams(dataMap, viewModel.prefs)
    NetworkRepository.getInstance().caseCompendiums(dataMap, viewModel.results)
}
