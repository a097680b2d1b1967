package com.evvenix.support.lib.stickylist;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * Puts a header row before each run of items that share a header id, taking the headers and
 * items from the wrapped adapter. Positions in this list and in the wrapped adapter are turned
 * into each other by translateListViewPosition and translateAdapterPosition.
 */
public class StickyListHeadersAdapterWrapper extends BaseAdapter {

    /**
     * Header rows are stored as HEADER - adapterPosition, so they are always negative and items
     * never are. For header ids [5, 5, 7] the rows are [-1, 0, 1, -3, 2].
     */
    private static final int HEADER = -1;

    protected final Context context;
    protected final StickyListHeadersAdapter delegate;
    /** For each list row: the adapter position of the item, or HEADER - adapterPosition for a header. */
    private final ArrayList<Integer> mRows = new ArrayList<Integer>();

    StickyListHeadersAdapterWrapper(Context context, StickyListHeadersAdapter delegate) {
        this.context = context;
        this.delegate = delegate;
        // The rows are rebuilt before the change is passed on, so the list never reads a row map
        // that is out of date.
        delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                build();
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                build();
                notifyDataSetInvalidated();
            }
        });
        build();
    }

    private void build() {
        mRows.clear();
        // The i == 0 test below puts a header before item 0 even when its id equals this starting
        // value.
        long lastId = Long.MIN_VALUE;
        for (int i = 0; i < delegate.getCount(); i++) {
            long id = delegate.getHeaderId(i);
            if (i == 0 || id != lastId) {
                mRows.add(HEADER - i);
            }
            mRows.add(i);
            lastId = id;
        }
    }

    private boolean isHeader(int listPosition) {
        return mRows.get(listPosition) < 0;
    }

    /**
     * The adapter position shown at a list row (for a header row, that of the first item under
     * it).
     */
    protected int translateListViewPosition(int listPosition) {
        // Positions outside the rows come back unchanged instead of throwing.
        if (listPosition < 0 || listPosition >= mRows.size()) {
            return listPosition;
        }
        int v = mRows.get(listPosition);
        return v < 0 ? HEADER - v : v;
    }

    /**
     * The list row of an adapter position.
     */
    protected int translateAdapterPosition(int adapterPosition) {
        // Header values are negative, so a search for a non-negative position can only hit an item
        // row. A position with no row comes back unchanged.
        int index = mRows.indexOf(adapterPosition);
        return index < 0 ? adapterPosition : index;
    }

    @Override
    public int getCount() {
        return mRows.size();
    }

    @Override
    public Object getItem(int position) {
        return isHeader(position) ? null : delegate.getItem(translateListViewPosition(position));
    }

    @Override
    public long getItemId(int position) {
        return isHeader(position) ? -1 : delegate.getItemId(translateListViewPosition(position));
    }

    @Override
    public boolean isEnabled(int position) {
        return !isHeader(position) && delegate.isEnabled(translateListViewPosition(position));
    }

    @Override
    public boolean areAllItemsEnabled() {
        // Header rows are disabled, so not all items are enabled.
        return false;
    }

    @Override
    public int getViewTypeCount() {
        // The extra type is the header type. It takes the number one past the delegate's own
        // types.
        return delegate.getViewTypeCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? delegate.getViewTypeCount() : delegate.getItemViewType(translateListViewPosition(position));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int adapterPosition = translateListViewPosition(position);
        if (isHeader(position)) {
            // The header view is asked for with the adapter position of the first item under it.
            return delegate.getHeaderView(adapterPosition, convertView, parent);
        }
        return delegate.getView(adapterPosition, convertView, parent);
    }
}
