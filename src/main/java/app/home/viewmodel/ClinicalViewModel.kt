/*
 * Holds the clinical testimonial list and the tag filter for one screen. Tags are fetched once
 * when the view model is created, and testimonials are fetched when loadClinicalList is called.
 * Each load cancels the running one, then builds a request map from prefs and the selected tags.
 * It then either replaces clinicalList with a first page or appends the next page to it. page
 * holds the next page to request, with 0 meaning the last page has arrived.
 */
package app.home.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.imageutil.UserPrefs
import app.model.Tag
import app.model.TestimonialResult
import app.network2.NetworkRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class ClinicalViewModel(application: Application) : AndroidViewModel(application) {
    //Instance of UserPrefs class to store data locally
    val preferences: UserPrefs =
        UserPrefs.create(application.applicationContext)!!

    private var job: Job? = null

    val clinicalList: MutableLiveData<TestimonialResult> = MutableLiveData()
    val tagsLiveData: MutableLiveData<ArrayList<Tag>> = MutableLiveData()
    var page = 1

    var tags: ArrayList<Tag> = ArrayList()

    init {
        // The tag request runs once per view model, and LoadTagsFetcher posts the result to
        // tagsLiveData.
        viewModelScope.launch(Dispatchers.IO) { LoadTagsFetcher(this@ClinicalViewModel).fetch() }
    }

    fun loadClinicalList(loadMore: Boolean) {
        // Any load still in flight is cancelled so that only the newest call goes on to post
        // results.
        if (job != null && job?.isActive == true) {
            job?.cancel()
        }
        isLoading = true
        job = viewModelScope.launch(Dispatchers.IO) {
            val map: MutableMap<String, String> = HashMap()
            map["data[user_id]"] = "" + preferences.userId
            map["data[role_id]"] = "" + preferences.roleId
            map["data[category_id]"] = "" + preferences.baseCategory

            // Each selected tag becomes an indexed key, for example ids 5 and 9 give
            // data[tag_id][0]=5 and data[tag_id][1]=9. With no tags, no tag key is sent.
            val tagSize = tags.size
            if (tagSize > 0) {
                for (i in 0 until tagSize) {
                    map["data[tag_id][$i]"] = tags[i].tagId.toString()
                }
            }

            val networkRepository = NetworkRepository
            networkRepository.addDeviceParams(map, preferences)

            if (!loadMore) {
                val result =
                    networkRepository.instance.clinicalList(
                        map
                    )

                val testimonials = result.testimonials

                if (testimonials != null) {
                    // A first page of fewer than 10 items sets page to 0; otherwise the next
                    // request asks for page 2. A null list leaves page unchanged.
                    page = if (testimonials.size < 10) 0 else 2
                }

                clinicalList.postValue(result)

                isLoading = false
            } else {
                // Only follow-up loads send a page number; the first load leaves it out.
                map["data[page]"] = page.toString()
                val result =
                    networkRepository.instance.clinicalList(
                        map
                    )

                val toAdd = result.testimonials
                if (toAdd == null) {
                    isLoading = false
                    return@launch
                }

                // The new items are appended to the list already held, and that same object is
                // posted again so observers are notified. If nothing is loaded yet, the items are
                // dropped.
                clinicalList.value?.testimonials?.addAll(toAdd)
                // For example, page 2 with 10 items moves on to 3, and a shorter page sets 0.
                page = if (toAdd.size < 10) 0 else page + 1
                clinicalList.postValue(clinicalList.value)

                isLoading = false
            }
        }
    }

    /**
     * Set true when a load starts and false when that load posts or finds no new items.
     */
    var isLoading: Boolean = false
}
