/*
 * Stands in for the HtmlTextView library (org.sufficientlysecure:html-textview), which is not
 * served. Only the members this app calls.
 */
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

/**
 * A TextView that shows HTML as styled text, with tappable links.
 */
public class HtmlTextView extends TextView {
    private OnClickATagListener onClickATagListener;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Shows html, with its images from imageGetter. A tapped link goes to the listener set with
     * setOnClickATagListener, or opens as a plain link when there is none.
     */
    public void setHtml(String html, Html.ImageGetter imageGetter) {
        // Parses with HtmlCompat in legacy mode and no tag handler, so lists fall back to
        // Android's plain rendering instead of the library's own list handling, and trailing blank
        // lines, which the library trims by default, are kept.
        SpannableStringBuilder text = new SpannableStringBuilder(
                HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            text.setSpan(new ATagSpan(span.getURL()), text.getSpanStart(span), text.getSpanEnd(span),
                    text.getSpanFlags(span));
            text.removeSpan(span);
        }
        setText(text);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnClickATagListener(OnClickATagListener onClickATagListener) {
        this.onClickATagListener = onClickATagListener;
    }

    private class ATagSpan extends URLSpan {
        ATagSpan(String url) {
            super(url);
        }

        @Override
        public void onClick(View widget) {
            if (onClickATagListener != null) {
                onClickATagListener.onClick(widget, getURL());
            } else {
                super.onClick(widget);
            }
        }
    }
}
