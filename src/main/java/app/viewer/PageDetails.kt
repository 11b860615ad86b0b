package app.viewer

import com.google.gson.annotations.SerializedName

/**
 * A page's body (HTML or plain text), read by Gson from the "result" of v1/manages/page_details.
 */
class PageDetails(@SerializedName("content") val content: String?)
