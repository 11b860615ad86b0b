/*
 * Stands in for the HtmlTextView library (org.sufficientlysecure:html-textview), which is not
 * served. Only the members this app calls.
 */
package org.sufficientlysecure.htmltextview;

import android.view.View;

/**
 * Told of a tap on a link (an a tag) in an HtmlTextView.
 */
public interface OnClickATagListener {
    void onClick(View widget, String href);
}
