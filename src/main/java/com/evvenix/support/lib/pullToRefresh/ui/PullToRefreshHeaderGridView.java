package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

import com.evvenix.support.lib.pullToRefresh.PullToRefreshGridView;

/**
 * A pull-to-refresh grid that can have header rows above its items (see HeaderGridView).
 */
public class PullToRefreshHeaderGridView extends PullToRefreshGridView {

    public PullToRefreshHeaderGridView(Context context) {
        super(context);
    }

    public PullToRefreshHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createGridView(Context context, AttributeSet attrs) {
        // With this, getRefreshableView is a HeaderGridView, which the casts below rely on.
        return new HeaderGridView(context, attrs);
    }

    /**
     * Headers must be added before the adapter is set, because the wrap happens in setAdapter.
     */
    public void addHeaderView(View view) {
        ((HeaderGridView) getRefreshableView()).addHeaderView(view);
    }

    public int getHeaderViewCount() {
        return ((HeaderGridView) getRefreshableView()).getHeaderViewCount();
    }
}
