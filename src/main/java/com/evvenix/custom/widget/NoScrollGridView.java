package com.evvenix.custom.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same view as com.evvenix.corelib.widget.NoScrollGridView (grows to show all its rows, for use
 * inside a scrolling parent), under the name the layouts of the other modules use.
 */
public class NoScrollGridView extends com.evvenix.corelib.widget.NoScrollGridView {

    /**
     * All three constructors pass straight to the corelib view, so creating it in code or
     * inflating it, with or without a style, behaves alike.
     */
    public NoScrollGridView(Context context) {
        super(context);
    }

    public NoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
