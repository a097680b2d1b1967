package com.evvenix.custom.widget.slideexpandable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list that holds rows with opening parts (see AbstractSlideExpandableListAdapter).
 */
public class SlideExpandableListView extends ListView {

    /**
     * A plain ListView; the opening rows come entirely from the adapter set on it.
     */
    public SlideExpandableListView(Context context) {
        super(context);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlideExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
