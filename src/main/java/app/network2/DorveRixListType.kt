/*
 * Gives Gson the ArrayList<VideoItem> type for the CaseCompendiums array in caseCompendiums.
 */
package app.network2

import com.google.gson.reflect.TypeToken
import app.model.VideoItem

class DorveRixListType : TypeToken<ArrayList<VideoItem>>()
