package com.evvenix.module.guess.ui.widget.stickyheadersrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * An adapter whose rows are grouped under headers: rows with the same header id share one header.
 */
public interface StickyRecyclerHeadersAdapter<VH extends RecyclerView.ViewHolder> {

    /**
     * The id of the header the row at this position belongs to; a negative id means no header.
     */
    long getHeaderId(int position);

    /**
     * Called once per header id, since the decoration caches the view it returns.
     */
    VH onCreateHeaderViewHolder(ViewGroup parent);

    /**
     * position is the first row the header was made for, and a cached header keeps that content.
     */
    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();
}
