/*
 * Reacts to a Boolean fetch result for a PDFViewer. The progress bar is hidden either way; true
 * shows the viewer's pdfFile if it is set, and false shows a centred "Fetching failed" card toast.
 */
package app.viewer

import android.view.Gravity
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.util.inflateViewFromActivity
import app.util.makeToastFromText
import app.util.showCardToast
import com.brateria.international.R
import com.brateria.viewer.PDFViewer

class PdfFetchObserver(private val viewer : PDFViewer) : Observer<Boolean> {
    override fun onChanged(fetched: Boolean) {
        viewer.apply {
            findViewById<ProgressBar>(R.id.mProgressBar).visibility =
                View.GONE
            if (fetched) {
                // A true result with a null pdfFile only hides the progress bar.
                pdfFile?.let { showPdf(it) }
            } else if (!activity.isDestroyed && !activity.isFinishing) {
                inflateViewFromActivity(
                    activity, R.layout.custom_toast, null,
                    false
                ).let {
                    val toast =
                        makeToastFromText(
                            it.findViewById<TextView>(R.id.tvMsg),
                            "Fetching failed",
                            activity
                        )
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    showCardToast(toast, it as CardView)
                }
            }
        }
    }

}
