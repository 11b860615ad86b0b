/*
 * Handles a click on a product-group item. When the item's url is non-empty, it passes the url and
 * name to openAttachment. Otherwise it shows a centered long toast, built from the custom_toast
 * layout, saying the link is unavailable.
 */
package app.product.details.ui.adapters

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.cardview.widget.CardView

import app.imageutil.openAttachment
import app.model.ProductGroup
import com.brateria.international.R

class AttachmentClickListener(private val item: ProductGroup) : View.OnClickListener {

    override fun onClick(v: View) {
        if (item.url.isNullOrEmpty()) {
            // The cast assumes the view's context is an Activity. The toast is skipped when that
            // activity is finishing or destroyed.
            val activity = v.context as Activity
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
        } else
            openAttachment(v.context, item.url, item.name)
    }

}
