package app.viewer

import android.view.View
import com.brateria.viewer.WebPageViewer

class WebPageBackListener(private val viewer: WebPageViewer) : View.OnClickListener {
    override fun onClick(v: View) {
        // Disabled first so a second tap cannot trigger another back press.
        v.isClickable = false
        viewer.onBackPressed()
    }
}
