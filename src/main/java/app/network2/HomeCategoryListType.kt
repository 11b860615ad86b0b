/*
 * Gives Gson the ArrayList<Category> type for the Categories array in categories.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Category

class HomeCategoryListType : TypeToken<ArrayList<Category>>()
