/*
 * Gives Gson the ArrayList<BTCSearch> type for the Trainings array in search results.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.BTCSearch

class TrainingsSearchType : TypeToken<ArrayList<BTCSearch>>()
