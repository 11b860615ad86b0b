/*
 * Clears the search field of SearchActivity when tapped, focuses it and asks the input method to
 * show the soft keyboard.
 */
package app.search

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import app.imageutil.ImageLoader
import com.brateria.international.R
import com.brateria.search.SearchActivity

class SearchClearListener(private val activity: SearchActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        ImageLoader.pulseView(v)
        activity.findViewById<EditText>(R.id.edtSearch).setText("")
        // Focus is requested before showSoftInput, because the input method attaches to the
        // focused view.
        activity.findViewById<EditText>(R.id.edtSearch).requestFocus()
        val imm =
            activity.findViewById<EditText>(R.id.edtSearch).context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // SHOW_IMPLICIT marks this as an implicit request, not one the user asked for directly.
        imm.showSoftInput(
            activity.findViewById(R.id.edtSearch),
            InputMethodManager.SHOW_IMPLICIT
        )
    }
}
