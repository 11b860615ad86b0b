/*
 * Handles a tap on a training row. It pulses the view, then opens ProductGroupScreen when
 * productGroups is non-null. Otherwise it passes a non-empty path, with the name, to
 * openAttachment, which decides how to show it. A null or empty path gives a centred card toast
 * saying no link is available, shown only while the activity is alive. Each branch starts or shows
 * its own result, so there is no shared intent variable and no early return.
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
import app.imageutil.openAttachment
import app.model.Training
import com.brateria.international.R
import com.brateria.products.details.ProductGroupScreen

/**
 * Training items use path, not url, for the attachment. Non-null productGroups takes precedence
 * and opens ProductGroupScreen.
 */
class TrainingClickListener(private val item: Training) : View.OnClickListener {

    override fun onClick(v: View) {
        ImageLoader.pulseView(v)
        // Null is the only test, so an empty group value still opens ProductGroupScreen ahead of
        // any path.
        if (item.productGroups != null) {
            val intent =
                Intent(v.context, ProductGroupScreen::class.java)
                    .putExtra("name", item.name)
                    .putExtra("product_groups", item.productGroups)
            // Started inside the branch because the other branches never build an intent.
            v.context.startActivity(intent)
        } else
            if (item.path.isNullOrEmpty()) {
                // The cast needs the view's context to be an Activity; any other context throws
                // ClassCastException here.
                val activity = v.context as Activity
                // The toast is skipped silently once the activity is finishing or destroyed.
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
                openAttachment(v.context, item.path, item.name)
    }

}
