package app.viewer

import android.view.View
import com.brateria.viewer.PDFViewer

class PdfBackListener(private val viewer: PDFViewer) : View.OnClickListener {
    override fun onClick(v: View) {
        // Disabled first so a second tap cannot trigger another back press.
        v.isClickable = false
        viewer.onBackPressed()
    }
}
