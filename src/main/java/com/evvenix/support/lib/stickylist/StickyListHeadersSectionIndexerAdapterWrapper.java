/*
 * Exposes the section-index lookups of a wrapped adapter that also implements SectionIndexer.
 * Positions pass through the base wrapper's translate methods, so the delegate's indexes line up
 * with the list's rows.
 */
package com.evvenix.support.lib.stickylist;

import android.content.Context;
import android.widget.SectionIndexer;

/**
 * Wraps a StickyListHeadersAdapter that implements SectionIndexer
 */
public class StickyListHeadersSectionIndexerAdapterWrapper extends StickyListHeadersAdapterWrapper implements SectionIndexer {

    private final SectionIndexer delegate;

    /**
     * @param context        the context
     * @param delegate       the adapter to wrap
     */
    StickyListHeadersSectionIndexerAdapterWrapper(Context context,
                                                         StickyListHeadersAdapter delegate) {
        super(context, delegate);
        // The adapter given to the constructor must implement SectionIndexer, or this cast throws
        // ClassCastException.
        this.delegate = (SectionIndexer) delegate;
    }

    @Override
    public int getPositionForSection(int section) {
        int position = delegate.getPositionForSection(section);
        // The delegate answers in its own positions, so translateAdapterPosition maps the result
        // before it is returned.
        return translateAdapterPosition(position);
    }

    @Override
    public int getSectionForPosition(int position) {
        position = translateListViewPosition(position);
        return delegate.getSectionForPosition(position);
    }

    @Override
    public Object[] getSections() {
        return delegate.getSections();
    }

}
