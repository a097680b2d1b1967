/*
 * Adds equal spacing around RecyclerView items. With a GridLayoutManager the gap is spread across
 * the columns so each column keeps the same width, and other layout managers are treated as one
 * column.
 */
package com.evvenix.wallet.widget;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evvenix.support.component.util.UiUtils;

/**
 * @desc RecycleView item之间的间隔
 */
public class SpacesItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Gap in dp, converted to pixels on each call with UiUtils.dp2px.
     */
    private int spacing;

    /**
     * When true, the outer edges also get the full gap; when false, only the spaces between items
     * do.
     */
    private boolean includeEdge;

    public SpacesItemDecoration(int spacing, boolean includeEdge) {
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int column, spansCount;
        RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            spansCount = ((GridLayoutManager) layoutManager).getSpanCount();
        } else {
            spansCount = 1;
        }

        // The column comes from the adapter position, which assumes every item takes a single
        // span.
        int position = parent.getChildAdapterPosition(view);
        column = position % spansCount;
        int space = UiUtils.dp2px(spacing, view.getContext());
        if (includeEdge) {//边上有padding
            // With 3 columns and 30 px, left/right come out as 30/10, 20/20 and 10/30. That gives
            // 30 between columns and 30 at both edges, and only the first row gets a top gap.
            outRect.left = space - column * space / spansCount;
            outRect.right = (column + 1) * space / spansCount;
            if (position < spansCount) {
                outRect.top = space;
            }
            outRect.bottom = space;
        } else {
            // Without edges, 3 columns and 30 px give 0/20, 10/10 and 20/0. Each inner gap is 30
            // and the outer edges are 0, and rows after the first get a top gap.
            outRect.left = column * space / spansCount;
            outRect.right = space - (column + 1) * space / spansCount;
            if (position >= spansCount) {
                outRect.top = space;
            }
        }
    }
}
