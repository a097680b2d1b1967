/*
 * Wraps an inner RecyclerView adapter so the list shows header views first, then the inner items,
 * then footer views. Headers and footers are ViewInfo entries whose type, counted from
 * HeaderRecyclerView.BASE_HEADER or BASE_FOOTER, is turned back into a list index when a holder is
 * built around the stored view. Positions in the inner range are shifted by the header count in
 * both directions. The constructor registers an observer so inner change events reach this
 * adapter's observers with the same shift.
 */
package com.evvenix.support.lib.pullToRefresh.recycle;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class HeaderAdapter extends RecyclerView.Adapter {
    private List<ViewInfo> headerList;
    private List<ViewInfo> footerList;
    private RecyclerView.Adapter adapter;
    /**
     * Relays each inner change with its start moved past the headers, e.g. with 2 headers an inner
     * insert at 0 is announced at 2.
     */
    private RecyclerView.AdapterDataObserver dataSetObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderSize(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderSize(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderSize(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyItemMoved(fromPosition + getHeaderSize(), toPosition + getHeaderSize());
        }
    };

    public HeaderAdapter(List<ViewInfo> headerList, List<ViewInfo> footerList, RecyclerView.Adapter adapter) {
        this.headerList = headerList;
        this.footerList = footerList;
        this.adapter = adapter;

        // Without this registration, changes made to the inner adapter would not reach a
        // RecyclerView showing this wrapper.
        this.adapter.registerAdapterDataObserver(dataSetObserver);
    }

    /**
     * Matches by reference, not equals, and removes only the first match; the list is the one
     * given to the constructor.
     */
    public boolean removeHeader(View view) {
        for (int i = 0; i < headerList.size(); i++) {
            if (headerList.get(i).view == view) {
                headerList.remove(i);
                return true;
            }
        }
        return false;
    }

    public boolean removeFooter(View view) {
        for (int i = 0; i < footerList.size(); i++) {
            if (footerList.get(i).view == view) {
                footerList.remove(i);
                return true;
            }
        }
        return false;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderSize()) {
            return headerList.get(position).type;
        }
        if (adapter != null && position < adapter.getItemCount() + getHeaderSize()) {
            return adapter.getItemViewType(position - getHeaderSize());
        }

        // The footer index is the position minus the headers and the inner items.
        return adapter == null ? footerList.get(position - getHeaderSize()).type : footerList.get(position - getHeaderSize() - adapter.getItemCount()).type;
    }

    /**
     * Same decoding as onCreateViewHolder, but with no override RecyclerView never calls it
     * itself.
     */
    public RecyclerView.ViewHolder onCreateCopyViewHolder(ViewGroup parent, int viewType) {
        if (viewType >= HeaderRecyclerView.BASE_HEADER) {
            int index = viewType - HeaderRecyclerView.BASE_HEADER;
            if (index < getHeaderSize()) {
                return new RecyclerView.ViewHolder(headerList.get(index).view) {
                };
            }
        }
        if (viewType >= HeaderRecyclerView.BASE_FOOTER) {
            int index = viewType - HeaderRecyclerView.BASE_FOOTER;
            if (index < getFooterSize()) {
                return new RecyclerView.ViewHolder(footerList.get(index).view) {
                };
            }
        }
        if (adapter != null) {
            return adapter.createViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type at or above a base whose offset is past that list's size falls through to the
        // next check and finally to the inner adapter.
        if (viewType >= HeaderRecyclerView.BASE_HEADER) {
            int index = viewType - HeaderRecyclerView.BASE_HEADER;
            if (index < getHeaderSize()) {
                return new RecyclerView.ViewHolder(headerList.get(index).view) {
                };
            }
        }
        if (viewType >= HeaderRecyclerView.BASE_FOOTER) {
            int index = viewType - HeaderRecyclerView.BASE_FOOTER;
            if (index < getFooterSize()) {
                return new RecyclerView.ViewHolder(footerList.get(index).view) {
                };
            }
        }
        if (adapter != null) {
            // createViewHolder, unlike onCreateViewHolder, also records the view type on the inner
            // adapter's holder.
            return adapter.createViewHolder(parent, viewType);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders already wrap their final views, so only the inner range is
        // bound, with the position shifted back.
        if (position < getHeaderSize()) {
            return;
        }
        if (position < adapter.getItemCount() + getHeaderSize()) {
            if (adapter != null) {
                adapter.onBindViewHolder(holder, position - getHeaderSize());
            }
            return;
        }
        return;
    }

    public int getHeaderSize() {
        // A null list counts as zero, so a missing header or footer list leaves inner positions
        // unshifted.
        return headerList != null ? headerList.size() : 0;
    }

    public int getFooterSize() {
        return footerList != null ? footerList.size() : 0;
    }

    @Override
    public int getItemCount() {
        // Without an inner adapter the count is just headers plus footers.
        return adapter != null ? getHeaderSize() + adapter.getItemCount() + getFooterSize() : getHeaderSize() + getFooterSize();
    }
}
