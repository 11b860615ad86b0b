/*
 * Routes a click on a technical video. A video with non-null productGroups opens
 * TechnologyVideoGroupScreen, with the name and groups passed as extras. A video without groups
 * opens its url through openAttachment, or shows a centered custom toast saying the link is
 * unavailable when the url is null or empty.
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

import app.imageutil.openAttachment
import app.model.TechnicalVideo
import com.brateria.international.R
import com.brateria.products.details.TechnologyVideoGroupScreen

class TechnologyVideoClickListener(private val item: TechnicalVideo) : View.OnClickListener {

    override fun onClick(v: View) {
        // The productGroups check comes first, so a video that has both groups and a url always
        // goes to the group screen and its url is ignored here.
        if (item.productGroups != null) {
            val intent =
                Intent(v.context, TechnologyVideoGroupScreen::class.java)
                    .putExtra("name", item.name)
                    .putExtra("product_groups", item.productGroups)
            v.context.startActivity(intent)
        } else {
            if (item.url.isNullOrEmpty()) {
                // The cast requires the view's context to be an Activity, and the toast is only
                // shown while that activity is alive.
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

}
