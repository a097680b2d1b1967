package com.evvenix.custom.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A row of adapter items that scrolls sideways. All items are made at once, which suits the short
 * rows it is used for (emoticon packages, video sources).
 */
public class HorizontalListView extends HorizontalScrollView {

    private final LinearLayout mRow;
    private ListAdapter mAdapter;
    private AdapterView.OnItemClickListener mOnItemClickListener;
    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Both a change and an invalidation rebuild the whole row.
            fill();
        }

        @Override
        public void onInvalidated() {
            fill();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        mRow = new LinearLayout(context);
        mRow.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes one child, so every item goes into mRow.
        addView(mRow);
    }

    public void setAdapter(ListAdapter adapter) {
        // Unregister from the old adapter so that its changes stop rebuilding this row.
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        // Runs for a null adapter too, which empties the row.
        fill();
    }

    public ListAdapter getAdapter() {
        return mAdapter;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    private void fill() {
        // Rebuilt from scratch. No views are recycled, since convertView is always null.
        mRow.removeAllViews();
        if (mAdapter == null) {
            return;
        }
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            final View child = mAdapter.getView(i, null, mRow);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // The parent is passed as null because this is no AdapterView. position is
                        // fixed when the row is built, and any data change rebuilds the row.
                        mOnItemClickListener.onItemClick(null, child, position, mAdapter.getItemId(position));
                    }
                }
            });
            mRow.addView(child);
        }
    }
}
