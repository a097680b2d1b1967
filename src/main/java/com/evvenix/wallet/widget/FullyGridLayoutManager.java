package com.evvenix.wallet.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that measures all of its rows, so a wrap_content list inside a scroll view shows every
 * item; it does not scroll by itself.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // Auto-measure lets a wrap_content list measure every row.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical scrolling is left to the enclosing scroll view.
        return false;
    }
}
