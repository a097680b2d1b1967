/*
 * A RecyclerView that wraps each adapter given to setAdapter in a HeaderViewRecyclerAdapter and
 * passes header and footer add and remove calls to that wrapper. Null views are ignored, and calls
 * made before an adapter is set are dropped.
 */
package com.evvenix.module.guess.ui.widget.RecyclerViewPullToRefresh;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

public class HeaderViewRecyclerView extends RecyclerView {

    /**
     * Wrapper made by the latest setAdapter call; null until the first one.
     */
    HeaderViewRecyclerAdapter recyclerAdapter;

    public HeaderViewRecyclerView(Context context) {
        super(context);
    }

    public HeaderViewRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderViewRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Each call creates a new wrapper from only the given adapter and stops referencing the
        // previous one, so headers and footers added earlier should be added again after this
        // call.
        recyclerAdapter = new HeaderViewRecyclerAdapter(adapter);
        super.setAdapter(recyclerAdapter);
    }

    public void addHeaderView(View view) {
        if (view == null)
            return;
        // With no wrapper yet, the view is dropped.
        if (recyclerAdapter != null) {
            recyclerAdapter.addHeaderView(view);
        }
    }

    public void removeHeaderView(View view) {
        if (view == null)
            return;
        if (recyclerAdapter != null) {
            recyclerAdapter.removeHeaderView(view);
        }
    }

    public void addFooterView(View view) {
        if (view == null)
            return;
        if (recyclerAdapter != null) {
            recyclerAdapter.addFooterView(view);
        }
    }

    public void removeFooterView(View view) {
        if (view == null)
            return;
        if (recyclerAdapter != null) {
            recyclerAdapter.removeFooterView(view);
        }
    }

}
