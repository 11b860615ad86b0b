/*
 * Handles a tap on a clinical-study row with the same steps as BrochureOpenListener. It pulses the
 * view, opens ProductGroupScreen when productGroups is non-null, and otherwise chooses by url. A
 * url ending in .pdf, in any letter case, goes to PDFViewer and any other non-empty url to
 * ImageViewer, each with name and url extras. A null or empty url shows the "Attachment link not
 * available" card toast, but only while the activity is alive. The branches assign a single
 * intent, which one startActivity call on the view's context launches.
 */
package app.product.details.ui.adapters

import android.app.Activity
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import app.imageutil.ImageLoader
import app.model.ClinicalStudy
import com.brateria.international.R
import com.brateria.products.details.ProductGroupScreen
import com.brateria.viewer.ImageViewer
import com.brateria.viewer.PDFViewer

/**
 * Opens a clinical study, following the same rules as brochures. Product groups win over url. With
 * no groups and no url, a toast appears and nothing is started.
 */
class ClinicalStudyOpenListener(private val item: ClinicalStudy) : View.OnClickListener {
    override fun onClick(v: View) {
        ImageLoader.pulseView(v)
        val intent: Intent
        // The test is for null only, so an empty group value still takes this branch and wins over
        // any url.
        if (item.productGroups != null)
            intent = Intent(v.context, ProductGroupScreen::class.java)
                .putExtra("name", item.name)
                .putExtra("product_groups", item.productGroups)
        else {
            // Null or empty url both count as missing. The Activity cast fails with
            // ClassCastException if the view's context is not an Activity.
            if (item.url.isNullOrEmpty()) {
                val activity = v.context as Activity
                // A destroyed or finishing activity gets no toast, and the method still returns
                // without starting anything.
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val layout = LayoutInflater.from(v.context)
                        .inflate(R.layout.custom_toast, null, false) as CardView
                    (layout.findViewById<TextView>(R.id.tvMsg)).text =
                        "Attachment link not available"
                    val toast = Toast(v.context)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.duration = Toast.LENGTH_LONG
                    toast.view = layout
                    toast.show()
                }
                // Leaves before startActivity, since no intent exists on this path.
                return
            } else if (item.url.endsWith(".pdf", true))
                // The suffix test ignores case: "study.Pdf" opens PDFViewer. A url with anything
                // after ".pdf", such as a query, falls through to ImageViewer.
                intent = Intent(v.context, PDFViewer::class.java)
                    .putExtra("name", item.name)
                    .putExtra("url", item.url)
            else
                intent = Intent(v.context, ImageViewer::class.java)
                    .putExtra("name", item.name)
                    .putExtra("url", item.url)
        }
        // Only the three opening branches reach this line.
        v.context.startActivity(intent)
    }

}
