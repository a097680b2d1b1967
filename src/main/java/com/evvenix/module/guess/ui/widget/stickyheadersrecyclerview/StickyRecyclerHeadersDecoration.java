package com.evvenix.module.guess.ui.widget.stickyheadersrecyclerview;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.LongSparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a header above the first row of each header group of a vertical list, and keeps the
 * header of the topmost visible group pinned at the top until the next group's header pushes it
 * away. Header views are cached by header id; invalidateHeaders drops the cache.
 */
public class StickyRecyclerHeadersDecoration extends RecyclerView.ItemDecoration {

    private final StickyRecyclerHeadersAdapter mAdapter;
    private final LongSparseArray<View> mHeaderViews = new LongSparseArray<View>();

    public StickyRecyclerHeadersDecoration(StickyRecyclerHeadersAdapter adapter) {
        mAdapter = adapter;
    }

    public void invalidateHeaders() {
        // Call this when header content or the list data changes; otherwise cached views keep
        // their first binding and size.
        mHeaderViews.clear();
    }

    private boolean hasHeader(int position) {
        // NO_POSITION (-1) and positions past the end count as having no header.
        return position >= 0 && position < mAdapter.getItemCount() && mAdapter.getHeaderId(position) >= 0;
    }

    private boolean isFirstUnderHeader(int position) {
        if (!hasHeader(position)) {
            return false;
        }
        // A row starts a group when the row before it has a different header id.
        return position == 0 || mAdapter.getHeaderId(position - 1) != mAdapter.getHeaderId(position);
    }

    @SuppressWarnings("unchecked")
    private View getHeader(RecyclerView parent, int position) {
        long headerId = mAdapter.getHeaderId(position);
        // There is one view per header id. Groups with equal ids further apart share it, bound
        // from the row that first made it.
        View header = mHeaderViews.get(headerId);
        if (header == null) {
            RecyclerView.ViewHolder holder = mAdapter.onCreateHeaderViewHolder(parent);
            mAdapter.onBindHeaderViewHolder(holder, position);
            header = holder.itemView;
            // Without layout params the header fills the width and wraps its height.
            if (header.getLayoutParams() == null) {
                header.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
            // The header is never a child of the list, so it is measured and laid out here by
            // hand. Its width is the list's width less padding.
            int heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.UNSPECIFIED);
            int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                    parent.getPaddingLeft() + parent.getPaddingRight(), header.getLayoutParams().width);
            int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                    parent.getPaddingTop() + parent.getPaddingBottom(), header.getLayoutParams().height);
            header.measure(childWidth, childHeight);
            header.layout(0, 0, header.getMeasuredWidth(), header.getMeasuredHeight());
            mHeaderViews.put(headerId, header);
        }
        return header;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        if (isFirstUnderHeader(position)) {
            // The group's first row is moved down by the header's height to make room for it.
            outRect.set(0, getHeader(parent, position).getHeight(), 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int count = parent.getChildCount();
        // Long.MIN_VALUE means nothing drawn yet; drawn ids are never negative.
        long drawnForId = Long.MIN_VALUE;
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (!hasHeader(position)) {
                continue;
            }
            long headerId = mAdapter.getHeaderId(position);
            // The topmost visible row gets the pinned header even in mid-group; other rows get one
            // only at a group start.
            boolean top = i == 0;
            if (!top && !isFirstUnderHeader(position)) {
                continue;
            }
            if (top && headerId == drawnForId) {
                continue;
            }
            View header = getHeader(parent, position);
            int left = parent.getPaddingLeft();
            int y;
            if (top) {
                // Pinned at the top padding, but never above where the group's own header would
                // sit.
                y = Math.max(parent.getPaddingTop(), child.getTop() - header.getHeight());
                // The next group's header pushes the pinned one up.
                for (int j = i + 1; j < count; j++) {
                    View next = parent.getChildAt(j);
                    int nextPos = parent.getChildAdapterPosition(next);
                    if (isFirstUnderHeader(nextPos) && mAdapter.getHeaderId(nextPos) != headerId) {
                        int nextHeaderTop = next.getTop() - getHeader(parent, nextPos).getHeight();
                        // E.g. a 40-high header pinned at y 0, with the next header's top at 25:
                        // they overlap, so y becomes -15.
                        if (nextHeaderTop < y + header.getHeight()) {
                            y = nextHeaderTop - header.getHeight();
                        }
                        // Only the first following group start matters.
                        break;
                    }
                }
            } else {
                y = child.getTop() - header.getHeight();
            }
            canvas.save();
            // Drawn over the rows, at the list's left padding.
            canvas.translate(left, y);
            header.draw(canvas);
            canvas.restore();
            drawnForId = headerId;
        }
    }
}
