/*
 * Gives Gson the ArrayList<Event> type for the result array in webinarList.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Event

class WebinarsType : TypeToken<ArrayList<Event>>()
