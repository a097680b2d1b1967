package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.GridView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;

/**
 * A pull-to-refresh grid, with a "loading" line under it while the next page loads.
 */
public class PullToRefreshGridView extends PullToRefreshAdapterViewBase<GridView> {

    private TextView mFooter;

    public PullToRefreshGridView(Context context) {
        super(context);
    }

    public PullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected GridView createRefreshableView(Context context, AttributeSet attrs) {
        GridView gridView = createGridView(context, attrs);
        // The grid carries the platform list id, so code that looks views up by android.R.id.list
        // finds this grid.
        gridView.setId(android.R.id.list);
        return gridView;
    }

    /**
     * Subclasses override this to supply their own GridView type; PullToRefreshHeaderGridView
     * returns a HeaderGridView here.
     */
    protected GridView createGridView(Context context, AttributeSet attrs) {
        return new GridView(context, attrs);
    }

    public void setNumColumns(int numColumns) {
        getRefreshableView().setNumColumns(numColumns);
    }

    public void setHorizontalSpacing(int spacing) {
        getRefreshableView().setHorizontalSpacing(spacing);
    }

    public void setVerticalSpacing(int spacing) {
        getRefreshableView().setVerticalSpacing(spacing);
    }

    public void setGridViewPadding(int left, int top, int right, int bottom) {
        getRefreshableView().setPadding(left, top, right, bottom);
    }

    /**
     * Shows the "loading" line under the grid.
     */
    public void showFooterView() {
        // The footer is built and added to mFooterFrame on the first call only; later calls just
        // show it again.
        if (mFooter == null) {
            mFooter = new TextView(getContext());
            // 10dp in pixels, truncated: density 2.0 gives 20 px, density 1.5 gives 15 px.
            int pad = (int) (10 * getResources().getDisplayMetrics().density);
            mFooter.setPadding(pad, pad, pad, pad);
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setTextColor(0xFF999999);
            mFooter.setText("正在加载...");
            mFooterFrame.addView(mFooter);
        }
        mFooter.setVisibility(VISIBLE);
    }

    public void dismissFooterView() {
        if (mFooter != null) {
            mFooter.setVisibility(GONE);
        }
    }

    /**
     * Recolours the grid after a day/night switch.
     */
    public void onThemeChange() {
        ThemeUtil.setBackGroundColor(com.evvenix.R.attr.b_2, getRefreshableView());
    }

    /**
     * Same as onThemeChange.
     */
    public void onThemeChanged() {
        onThemeChange();
    }
}
