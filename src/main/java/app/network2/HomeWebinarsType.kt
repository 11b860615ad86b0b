/*
 * Gives Gson the ArrayList<Event> type for the home tab's Webinars array.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Event

class HomeWebinarsType : TypeToken<ArrayList<Event>>()
