/*
 * Shows a page's content in ACPViewer when its ApiResponse arrives. The progress bar is hidden
 * first on every response. A code of 200 fills tvContent from the PageDetails content, and any
 * other code shows a centred card toast with the error string unless the activity is closing.
 */
package app.viewer

import android.os.Build
import android.text.Html
import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.imageutil.HtmlImageGetter
import app.imageutil.ImageLoader
import app.util.inflateViewFromActivity
import app.util.makeToastFromResource
import app.util.showCardToast
import com.brateria.international.R
import com.brateria.viewer.ACPViewer

class ViewerContentObserver(private val activity: ACPViewer) : Observer<ApiResponse<PageDetails>> {
    override fun onChanged(value : ApiResponse<PageDetails>) {
        activity.apply {
            findViewById<ProgressBar>(R.id.mProgressBar).visibility = View.GONE
            // A 200 response with null data or null content only hides the progress bar, so
            // tvContent keeps its earlier text.
            if (value.code == 200) {
                value.data?.apply {
                    // The markup test ignores case: "<P>Intro</P>" is passed through
                    // convertListHtml and parsed as HTML, with HtmlImageGetter loading images into
                    // tvContent, while "Intro" is set as plain text. API 24 and later use the
                    // overload that takes FROM_HTML_MODE_LEGACY; older versions use the overload
                    // without flags.
                    content?.also {
                        // Content containing markup is rendered as HTML, otherwise shown as plain text
                        findViewById<TextView>(R.id.tvContent).text =
                            if (it.contains("<html>", true)
                                || it.contains("<li>", true)
                                || it.contains("<p>", true)
                                || it.contains("<li>", true)
                            )
                                (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                                    Html.fromHtml(
                                        ImageLoader.convertListHtml(it),
                                        Html.FROM_HTML_MODE_LEGACY,
                                        HtmlImageGetter(
                                            activity,
                                            findViewById(R.id.tvContent)
                                        ), null
                                    )
                                else
                                    Html.fromHtml(
                                        ImageLoader.convertListHtml(it),
                                        HtmlImageGetter(
                                            activity,
                                            findViewById(R.id.tvContent)
                                        ), null
                                    ))
                            else it
                    }
                }
            } else if (!activity.isDestroyed && !activity.isFinishing) {
                // Inflated with no parent, then shown as a card through showCardToast.
                inflateViewFromActivity(
                    activity, R.layout.custom_toast, null,
                    false
                ).let {
                    val toast =
                        makeToastFromResource(it.findViewById(R.id.tvMsg), R.string.error, activity)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    showCardToast(toast, it as CardView)
                }
            }
        }
    }
}
