/*
 * Pull-to-refresh list that measures with a near-unlimited height cap, so it takes the full height
 * of its rows rather than the height its parent offers.
 */
package com.evvenix.module.guess.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;

/**
 * 在ListView上层再包裹一层{@link NoScrollPullToRefreshListView}<br>
 * 该ListView在onMeasure中将ListView完全放开
 */
public class NoScrollPullToRefreshListView extends PullToRefreshListView {

    public NoScrollPullToRefreshListView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 该ListView在onMeasure中将ListView完全放开
     */
    @Override
    public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {

        // MAX_VALUE >> 2 is the largest size that fits beside the two mode bits of a MeasureSpec;
        // the width spec passes through unchanged.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
