package com.evvenix.support.lib.pinnedheaderlistview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A sectioned list whose current section header stays pinned at the top while its items scroll
 * under it; the next header pushes it out. Taps report (section, position in section).
 */
public class PinnedHeaderListView extends OverScrollListView {

    /**
     * Taps on items and on section headers.
     */
    public abstract static class OnItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int rawPosition, long id) {
            // The cast holds only when this listener is attached to a PinnedHeaderListView; any
            // other AdapterView throws ClassCastException.
            PinnedHeaderListView list = (PinnedHeaderListView) adapterView;
            SectionedBaseAdapter adapter = list.mAdapter;
            // rawPosition counts header views, including the refresh frame. Taps on those, on the
            // footer, or past the adapter's end are ignored.
            int position = rawPosition - list.getHeaderViewsCount();
            if (adapter == null || position < 0 || position >= adapter.getCount()) {
                return;
            }
            int section = adapter.getSectionForPosition(position);
            int inSection = adapter.getPositionInSectionForPosition(position);
            // -1 marks a section's header row.
            if (inSection < 0) {
                onSectionClick(adapterView, view, section, id);
            } else {
                onItemClick(adapterView, view, section, inSection, id);
            }
        }

        public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

        public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);
    }

    private SectionedBaseAdapter mAdapter;
    private View mPinnedHeader;
    private int mPinnedSection = -1;

    public PinnedHeaderListView(Context context) {
        super(context);
    }

    public PinnedHeaderListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Any other kind of adapter gives no pinned header, and taps are ignored.
        mAdapter = adapter instanceof SectionedBaseAdapter ? (SectionedBaseAdapter) adapter : null;
        // Cleared so a header view built by the previous adapter is not reused.
        mPinnedHeader = null;
        mPinnedSection = -1;
        super.setAdapter(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pinned header is drawn after the children, so it lies over them.
        super.dispatchDraw(canvas);
        if (mAdapter == null || mAdapter.getCount() == 0) {
            return;
        }
        // While the refresh header frame is the first visible row, first is negative and no header
        // is pinned.
        int first = getFirstVisiblePosition() - getHeaderViewsCount();
        if (first < 0 || first >= mAdapter.getCount()) {
            return;
        }
        int section = mAdapter.getSectionForPosition(first);
        // A new header view is asked for only when the section changes; the old view is passed
        // back as convertView.
        if (section != mPinnedSection || mPinnedHeader == null) {
            mPinnedHeader = mAdapter.getSectionHeaderView(section, mPinnedHeader, this);
            mPinnedSection = section;
        }
        mPinnedHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        mPinnedHeader.layout(0, 0, getWidth(), mPinnedHeader.getMeasuredHeight());
        int offset = 0;
        // When the next row is a section header overlapping the pinned one, the pinned header is
        // moved up by the overlap. With a 40 px header and the next top at 25, offset is -15.
        if (first + 1 < mAdapter.getCount() && mAdapter.isSectionHeader(first + 1) && getChildCount() > 1) {
            View next = getChildAt(1);
            if (next != null && next.getTop() < mPinnedHeader.getMeasuredHeight()) {
                offset = next.getTop() - mPinnedHeader.getMeasuredHeight();
            }
        }
        canvas.save();
        canvas.translate(0, offset);
        mPinnedHeader.draw(canvas);
        canvas.restore();
    }
}
