/*
 * Gives Gson the ArrayList<Brochure> type for the product brochure groups in productDetails.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.Brochure

class BrochureSectionType : TypeToken<ArrayList<Brochure>>()
