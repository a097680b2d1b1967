package com.evvenix.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same view as com.evvenix.corelib.widget.NoScrollListView (grows to show all its rows, for use
 * inside a scrolling parent), under the name the layouts of the other modules use.
 */
public class NoScrollListView extends com.evvenix.corelib.widget.NoScrollListView {

    /**
     * Only the inflation constructor is given, so code that builds this view must pass an
     * AttributeSet too.
     */
    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
