/*
 * Helper that hides the soft keyboard for an activity through ImageLoader before a form is
 * submitted.
 */
package app.imageutil

import android.app.Activity

object UiHelper {

    /**
     * Before a form is sent: the keyboard goes away so the submitting state can be seen.
     */
    fun beforeSubmit(activity: Activity) = ImageLoader.hideKeyboard(activity)
}
