/*
 * contentLiveData is the field screens observe. loadPageData runs pageDetailsLoader on
 * Dispatchers.IO in viewModelScope, handing it this ViewModel, the prefs and the page id. Clearing
 * the ViewModel cancels a load still running.
 */
package app.viewer

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.imageutil.UserPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Loads a CMS page (about, copyright, privacy) for ACPViewer.
 */
class ACPViewModel : ViewModel() {
    val contentLiveData = MutableLiveData<ApiResponse<PageDetails>>()

    fun loadPageData(pageId: String, userPrefs: UserPrefs) {
        viewModelScope.launch(Dispatchers.IO) { pageDetailsLoader(this@ACPViewModel, userPrefs, pageId) }
    }
}
