/*
 * Adds nothing to SwipeRefreshLayout. The (Context, AttributeSet) constructor is the one layout
 * inflation calls when the view is declared in XML.
 */
package com.brateria.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The pull-to-refresh container of the listing layouts.
 */
public class TransSwipeRefreshLayout extends SwipeRefreshLayout {

    public TransSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
