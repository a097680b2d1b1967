package com.evvenix.custom.widget.slideexpandable;

import android.view.View;
import android.widget.ListAdapter;

/**
 * An expandable-row adapter whose toggle button and part are found by id in each row.
 */
public class SlideExpandableListAdapter extends AbstractSlideExpandableListAdapter {

    private final int mToggleButtonId;
    private final int mExpandableViewId;

    public SlideExpandableListAdapter(ListAdapter wrapped, int toggleButtonId, int expandableViewId) {
        super(wrapped);
        mToggleButtonId = toggleButtonId;
        mExpandableViewId = expandableViewId;
    }

    @Override
    public View getExpandToggleButton(View parent) {
        // Both lookups run on every getView; a row without either id gets no toggling.
        return parent.findViewById(mToggleButtonId);
    }

    @Override
    public View getExpandableView(View parent) {
        return parent.findViewById(mExpandableViewId);
    }
}
