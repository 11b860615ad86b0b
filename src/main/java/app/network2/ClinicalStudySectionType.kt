/*
 * Gives Gson the ArrayList<ClinicalStudy> type for product study groups in productDetails.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.ClinicalStudy

class ClinicalStudySectionType : TypeToken<ArrayList<ClinicalStudy>>()
