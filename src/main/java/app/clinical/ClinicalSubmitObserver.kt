/*
 * Handles each AddClinicalResult that the submit task posts. It hides the progress indicator and
 * shows a card-styled toast with the outcome. On code 200 it then leaves the screen; on any other
 * code it re-enables the submit button so the user can try again. The toast is skipped when the
 * host activity is finishing or destroyed, but the navigation or button reset still runs.
 */
package app.clinical

import android.graphics.Color
import android.view.Gravity
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.lifecycle.Observer
import app.model.AddClinicalResult
import app.util.ViewUtils
import com.google.android.material.button.MaterialButton
import com.brateria.clinical.AddClinical
import com.brateria.international.R

 class ClinicalSubmitObserver(private val activity: AddClinical) : Observer<AddClinicalResult> {
    override fun onChanged(data: AddClinicalResult) {
         activity.hideProgress()

         val baseActivity = activity.getActivity()
         // Code 1002 arrives with an empty message, so the localized error string is shown
         // instead. For example, error 1002 shows R.string.error, while error 404 with message "x"
         // shows "x".
         val message = if (data.error == 1002) activity.getString(R.string.error) else data.message
         val isError = data.error != 200
         if (!baseActivity.isDestroyed && !baseActivity.isFinishing) {
             val cardView = ViewUtils.inflateViewFromActivity(
                 baseActivity,
                 R.layout.custom_toast,
                 null,
                 false
             ) as CardView
             // Only success recolours the card; errors keep the layout's own background.
             if (!isError) {
                 cardView.setCardBackgroundColor(Color.parseColor("#FF4CAF50"))
             }
             val textView = cardView.findViewById<TextView>(R.id.tvMsg)
             ViewUtils.makeToastFromText(textView, message, baseActivity).apply {
                 setGravity(Gravity.CENTER, 0, 0)
                 ViewUtils.showCardToast(this, cardView, Toast.LENGTH_LONG)
             }
         }

         if (data.error == 200) {
             activity.onBackPressed()
         } else {
             activity.findViewById<MaterialButton>(R.id.btnSubmit).apply {
                 setClickable(true)
                 setText(R.string.submit)
             }
         }
     }
}
