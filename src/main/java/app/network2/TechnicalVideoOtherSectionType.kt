/*
 * Gives Gson the ArrayList<TechnicalVideo> type for non-product video groups in productDetails.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.TechnicalVideo

class TechnicalVideoOtherSectionType : TypeToken<ArrayList<TechnicalVideo>>()
