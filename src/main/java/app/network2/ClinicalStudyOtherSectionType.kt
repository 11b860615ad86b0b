/*
 * Gives Gson the ArrayList<ClinicalStudy> type for non-product study groups in productDetails.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.ClinicalStudy

class ClinicalStudyOtherSectionType : TypeToken<ArrayList<ClinicalStudy>>()
