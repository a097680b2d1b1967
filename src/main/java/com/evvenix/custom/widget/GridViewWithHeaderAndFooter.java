package com.evvenix.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.evvenix.support.lib.pullToRefresh.ui.HeaderGridView;

/**
 * A grid that can carry header rows above its items (see HeaderGridView).
 */
public class GridViewWithHeaderAndFooter extends HeaderGridView {

    /**
     * Adds only constructors. All behaviour comes from HeaderGridView.
     */
    public GridViewWithHeaderAndFooter(Context context) {
        super(context);
    }

    public GridViewWithHeaderAndFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
