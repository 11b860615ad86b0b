/*
 * Gives Gson the ArrayList<BTCSearch> type for the ClinicalStudies array in search results.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.BTCSearch

class ClinicalStudiesSearchType : TypeToken<ArrayList<BTCSearch>>()
