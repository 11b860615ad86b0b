/*
 * Gives Gson the ArrayList<News> type for the home tab's News array.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.News

class HomeNewsType : TypeToken<ArrayList<News>>()
