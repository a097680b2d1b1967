package com.evvenix.corelib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * This is a custom ListView.
 * you can use it  in a scrollview without setting height and it will show all data without scrolling
 *
 *
 */
public class NoScrollListView extends ListView {

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Same as NoScrollGridView. A huge AT_MOST height makes the list measure all items, and >>2
     * keeps the value inside MeasureSpec's size bits.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // don't care what's the real size, it simply dose not care the scroll
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));

    }

}
