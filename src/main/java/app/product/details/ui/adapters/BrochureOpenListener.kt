/*
 * Handles a tap on a brochure row: it pulses the tapped view, then chooses one of four outcomes.
 * With product groups set, it opens ProductGroupScreen with the name and groups. Otherwise a url
 * ending in .pdf, in any letter case, opens PDFViewer, and any other non-empty url opens
 * ImageViewer; both get name and url extras. With no url, a centred card toast appears instead.
 * The three opening branches only build the intent, and it is started once at the end, on the
 * tapped view's context.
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
import app.model.Brochure
import com.brateria.international.R
import com.brateria.products.details.ProductGroupScreen
import com.brateria.viewer.ImageViewer
import com.brateria.viewer.PDFViewer

/**
 * Opens a brochure. Product groups take precedence over url. With neither, a toast is shown and no
 * screen is started.
 */
class BrochureOpenListener(private val item: Brochure) : View.OnClickListener {
    override fun onClick(v: View) {
        ImageLoader.pulseView(v)
        val intent: Intent
        // Only null counts as "no groups", so an empty product-group value still opens
        // ProductGroupScreen.
        if (item.productGroups != null)
            intent = Intent(v.context, ProductGroupScreen::class.java)
                .putExtra("name", item.name)
                .putExtra("product_groups", item.productGroups)
        else {
            // A null url and an empty url are both treated as missing. The cast assumes the view
            // sits in an Activity; any other context throws ClassCastException.
            if (item.url.isNullOrEmpty()) {
                val activity = v.context as Activity
                if (!activity.isDestroyed && !activity.isFinishing) {
                    val layout = LayoutInflater.from(v.context)
                        .inflate(R.layout.custom_toast, null, false) as CardView
                    (layout.findViewById<TextView>(R.id.tvMsg)).text =
                        "Attachment link not available"
                    // The inflated custom_toast card replaces the toast's standard view, and
                    // setGravity centres it with zero offsets.
                    val toast = Toast(v.context)
                    toast.setGravity(Gravity.CENTER, 0, 0)
                    toast.duration = Toast.LENGTH_LONG
                    toast.view = layout
                    toast.show()
                }
                // This return is needed even when the toast is skipped, because intent is never
                // assigned on this path.
                return
            } else if (item.url.endsWith(".pdf", true))
                // For example, "guide.PDF" matches because endsWith ignores case here.
                // "guide.pdf?x=1" does not match and goes to ImageViewer.
                intent = Intent(v.context, PDFViewer::class.java)
                    .putExtra("name", item.name)
                    .putExtra("url", item.url)
            else
                intent = Intent(v.context, ImageViewer::class.java)
                    .putExtra("name", item.name)
                    .putExtra("url", item.url)
        }
        // Single start point for the group, PDF and image branches.
        v.context.startActivity(intent)
    }
}
