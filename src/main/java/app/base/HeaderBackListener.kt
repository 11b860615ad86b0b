/*
 * Click handler that turns the clicked view's clicking off, then asks the activity to go back;
 * nothing here turns it back on.
 */
package app.base

import android.view.View

/**
 * The header's back arrow: disabled first so a repeated tap cannot go back twice.
 */
class HeaderBackListener(private val activity: BaseActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        v.isClickable = false
        activity.onBackPressed()
    }
}
