/*
 * Gives Gson the ArrayList<Training> type for non-product training groups in productDetails.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Training

class TrainingOtherSectionType : TypeToken<ArrayList<Training>>()
