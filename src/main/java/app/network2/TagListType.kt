/*
 * Gives Gson the ArrayList<Tag> type for the result array in tagsList.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Tag

class TagListType : TypeToken<ArrayList<Tag>>()
