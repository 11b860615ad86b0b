/*
 * Opens the system content picker, limited to PDF files, when its view is clicked; the chosen file
 * returns to AddClinical's activity result under request code 1. If no app can handle the intent,
 * a card-styled toast says so instead, but only while the host activity is still alive.
 */
package app.clinical

import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import app.util.ViewUtils
import com.brateria.clinical.AddClinical
import com.brateria.international.R

 class FilePickerClickListener(private val activity: AddClinical) : View.OnClickListener {
    override fun onClick(v: View?) {
         val intent = Intent(Intent.ACTION_GET_CONTENT).apply {
             type = "application/pdf"
         }
         // resolveActivity returns null when no installed app accepts ACTION_GET_CONTENT for this
         // type, and starting the intent then would throw ActivityNotFoundException.
         if (intent.resolveActivity(activity.getPackageManager()) != null) {
             activity.startActivityForResult(intent, 1)

         } else {
             val baseActivity = activity.getActivity()
             if (!baseActivity.isDestroyed && !baseActivity.isFinishing) {
                 val cardView = ViewUtils.inflateViewFromActivity(
                     baseActivity,
                     R.layout.custom_toast,
                     null,
                     false
                 ) as CardView
                 val textView = cardView.findViewById<TextView>(R.id.tvMsg)
                 ViewUtils.makeToastFromText(
                     textView,
                     "File picker not found",
                     baseActivity
                 ).apply {
                     setGravity(Gravity.CENTER, 0, 0)
                     ViewUtils.showCardToast(this, cardView, Toast.LENGTH_LONG)
                 }
             }
         }
     }
}
