/*
 * Holds the news list and paging state for NewsScreen. loadNews fetches the next page of 20 on the
 * IO dispatcher, appends it to newsItems and posts the server's error code, or the exception, to
 * resultLiveData.
 */
package app.news.listeners

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.imageutil.UserPrefs
import app.model.News
import app.network2.NetworkRepository
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class NewsViewModel: ViewModel()
{
    val resultLiveData = MutableLiveData<Result<Int>>()
    val newsItems: ArrayList<News> = ArrayList()
    /**
     * Size of the last successful page. It starts at 0, and NewsScrollListener compares it with
     * 20.
     */
    var lastPageCount: Int = 0
    private var page = 0
    var isLoading = false

    fun loadNews(userPref: UserPrefs) {
        // A call made while a fetch is running is dropped, so the same page is not requested
        // twice.
        if (isLoading) return;
        isLoading = true
        viewModelScope.launch(Dispatchers.IO) {
            val map = HashMap<String, String>()
            map["data[user_id]"] = userPref.userId.toString()
            map["data[role_id]"] = userPref.roleId.toString()
            map["data[page]"] = (page + 1).toString()
            map["data[category_id]"] = userPref.baseCategory.toString()
            map["data[limit]"] = "20"
            NetworkRepository.addDeviceParams(map, userPref)
            try{
                val result = NetworkRepository.getInstance().fetchPage("v1/manage-news/news_lists", map)
                val errorCode = result.get("error_code").asInt

                // page advances only on code 200, so a failed page is requested again next time;
                // for example, after two good pages page is 2 and the next call asks for page 3.
                if (errorCode == 200) {
                    page++
                    val subListType = object : TypeToken<ArrayList<News?>?>() {}.type
                    val fetchedItems: ArrayList<News> =
                        Gson().fromJson(result.getAsJsonArray("result"), subListType)
                    newsItems.addAll(fetchedItems)
                    lastPageCount = fetchedItems.size
                }
                // Every outcome without an exception posts a success carrying the code, so
                // observers must check it for 200 themselves.
                resultLiveData.postValue(Result.success(errorCode))
            }catch (e:Exception){
                e.printStackTrace()
                resultLiveData.postValue(Result.failure(e))
            }
            // Reached after either the try or the catch completes, so the loading guard reopens
            // for the next call.
            isLoading = false
        }
    }
}
