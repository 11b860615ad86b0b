/*
 * On tap, shares the PDF the viewer downloaded through an ACTION_SEND chooser. FileProvider turns
 * the file into a content uri under the authority package name plus ".fileprovider".
 * FLAG_GRANT_READ_URI_PERMISSION lets the receiving app open that uri. The "name" extra of the
 * viewer's intent serves as both subject and chooser title.
 */
package app.viewer

import android.content.Intent
import android.view.View
import androidx.core.content.FileProvider
import com.brateria.viewer.PDFViewer

/**
 * Shares the PDF the viewer has downloaded, through the app's FileProvider (the cache path).
 */
class PdfShareListener(private val viewer: PDFViewer) : View.OnClickListener {
    override fun onClick(v: View) {
        // Nothing to share until the file is on disk.
        val file = viewer.pdfFile?.takeIf { it.exists() } ?: return
        val uri = FileProvider.getUriForFile(viewer, viewer.packageName + ".fileprovider", file)
        val name = viewer.intent.getStringExtra("name")
        val send = Intent(Intent.ACTION_SEND).setType("application/pdf")
            .putExtra(Intent.EXTRA_STREAM, uri)
            .putExtra(Intent.EXTRA_SUBJECT, name)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        viewer.startActivity(Intent.createChooser(send, name))
    }
}
