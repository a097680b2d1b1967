package com.evvenix.custom.widget.slideexpandable;

import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/**
 * Gives each row of the wrapped adapter a part that opens and closes when the row's toggle
 * button is tapped; one row is open at a time. Subclasses tell which views are the toggle button
 * and the part.
 */
public abstract class AbstractSlideExpandableListAdapter extends WrapperListAdapterImpl {

    /**
     * Told when a row's part opens or closes; view is the part.
     */
    public interface OnItemExpandCollapseListener {
        void onExpand(View view, int position);

        void onCollapse(View view, int position);
    }

    /**
     * Open state is kept by list position, not by row view, because getView reuses recycled rows
     * for other positions.
     */
    private final SparseBooleanArray mOpen = new SparseBooleanArray();
    /**
     * -1 means no row is open; otherwise this is the one open position.
     */
    private int mLastOpen = -1;
    private View mLastOpenView;
    private OnItemExpandCollapseListener mListener;

    public AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        super(wrapped);
    }

    public abstract View getExpandToggleButton(View parent);

    public abstract View getExpandableView(View parent);

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = wrapped.getView(position, convertView, parent);
        final View toggle = getExpandToggleButton(row);
        final View part = getExpandableView(row);
        // A row lacking either view is returned as the wrapped adapter made it and never opens.
        if (toggle != null && part != null) {
            boolean open = mOpen.get(position);
            part.setVisibility(open ? View.VISIBLE : View.GONE);
            if (open) {
                // A recycled row shown open becomes the view to hide when another row opens.
                mLastOpenView = part;
            }
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean nowOpen = !mOpen.get(position);
                    // Opening a different row first closes the previous one, so at most one part
                    // is visible.
                    if (nowOpen && mLastOpen >= 0 && mLastOpen != position) {
                        mOpen.put(mLastOpen, false);
                        if (mLastOpenView != null) {
                            mLastOpenView.setVisibility(View.GONE);
                            if (mListener != null) {
                                mListener.onCollapse(mLastOpenView, mLastOpen);
                            }
                        }
                    }
                    mOpen.put(position, nowOpen);
                    part.setVisibility(nowOpen ? View.VISIBLE : View.GONE);
                    if (nowOpen) {
                        mLastOpen = position;
                        mLastOpenView = part;
                        if (mListener != null) {
                            mListener.onExpand(part, position);
                        }
                    } else {
                        // After closing the open row there is nothing to close on the next open.
                        mLastOpen = -1;
                        mLastOpenView = null;
                        if (mListener != null) {
                            mListener.onCollapse(part, position);
                        }
                    }
                }
            });
        }
        return row;
    }
}
