/*
 * Top-level Kotlin forms of the ViewUtils helpers, each forwarding straight to the ViewUtils
 * method of the same name. They only add defaults and receivers: inflateViewFromActivity gets a
 * default error string, the two-argument showCardToast fixes Toast.LENGTH_LONG, and TextView and
 * Toast get extension forms. Behaviour is whatever ViewUtils does.
 */
package app.util

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import app.base.BaseActivity

/*
 * The ViewUtils helpers in the forms the Kotlin screens call them.
 */

fun createMap(key: Any?): HashMap<String, String> = ViewUtils.createMap(key)

fun inflateViewFromActivity(
    activity: BaseActivity,
    @LayoutRes layoutResId: Int,
    root: ViewGroup?,
    attachToRoot: Boolean,
    error: String = "null cannot be cast to non-null type androidx.cardview.widget.CardView"
): View = ViewUtils.inflateViewFromActivity(activity, layoutResId, root, attachToRoot, error)

fun makeToastFromResource(textView: TextView, @StringRes stringResId: Int, activity: BaseActivity): Toast =
    ViewUtils.makeToastFromResource(textView, stringResId, activity)

@JvmName("makeToastFromResourceOn")
fun TextView.makeToastFromResource(@StringRes stringResId: Int, activity: BaseActivity): Toast =
    ViewUtils.makeToastFromResource(this, stringResId, activity)

fun makeToastFromText(textView: TextView, text: String, activity: BaseActivity): Toast =
    ViewUtils.makeToastFromText(textView, text, activity)

fun showCardToast(toast: Toast, cardView: CardView) =
    ViewUtils.showCardToast(toast, cardView, Toast.LENGTH_LONG)

fun Toast.showCardToast(cardView: CardView, toastLength: Int) =
    ViewUtils.showCardToast(this, cardView, toastLength)

fun concatInt(prefix: String, suffix: Int): String = ViewUtils.concatInt(prefix, suffix)
