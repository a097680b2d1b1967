package com.evvenix.wallet.widget.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.Adapter;
import android.support.v7.widget.RecyclerView.OnScrollListener;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter that appends a footer row and asks its listener for the next page when scrolling nears
 * the end. Subclasses supply the normal rows through the do* methods and draw the footer in
 * onLoadStateChange.
 */
public abstract class AbstractLoadMoreRecyclerAdapter<VH extends ViewHolder>
        extends Adapter<VH> {

    private static final String TAG = "AbstractLoadMoreRecyclerAdapter";

    /**
     * item view
     */
    protected final int TYPE_ITEM = 1;
    /**
     * footer view
     */
    protected final int TYPE_FOOTER = 2;

    protected abstract View createFooterView(LayoutInflater inflater,
            ViewGroup parent);

    protected abstract void doBindViewHolder(VH holder, int position);

    protected abstract VH doCreateViewHolder(ViewGroup parent, int viewType);

    protected abstract int doItemCount();

    protected abstract void onLoadStateChange(int state);

    /**
     * load more state
     */
    public interface LoadMoreState {
        /**
         * nothing
         */
        int IDLE = 0;
        /**
         * loading data
         */
        int LOADING = 1;
        /**
         * no more data
         */
        int NO_MORE = 2;
        /**
         * loading finish
         */
        int LOAD_FINISH = 3;
        /**
         * error
         */
        int ERROR = 4;
    }

    /**
     * loading data,call back
     */
    public interface OnLoadMoreListener {

        /**
         * this method call back when loading data.
         *
         * @param index load index
         */
        void onLoadMore(int index);
    }

    private RecyclerView mRecyclerView;
    private OnLoadMoreListener mOnLoadMoreListener;
    private boolean mIsLoading = false;
    private int mIndex = 1;
    private boolean mIsNeedFooter = false;
    private int mLoadMoreState = 0;

    public AbstractLoadMoreRecyclerAdapter(RecyclerView rv) {
        super();
        this.mRecyclerView = rv;
        setRecyclerView();
    }

    private void setRecyclerView() {
        this.mRecyclerView.addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if (mIsLoading) {
                    return;
                }
                // The cast requires a LinearLayoutManager or a subclass of it; any other layout
                // manager throws ClassCastException here.
                LinearLayoutManager llm = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int itemCount = llm.getItemCount();
                int lastPos = llm.findLastVisibleItemPosition();
                int lastCompletePos = llm
                        .findLastCompletelyVisibleItemPosition();

                // Loads when one of the last three rows is visible and the final row is not fully
                // shown. With 20 rows, lastPos 17 to 19 qualifies unless lastCompletePos is 19.
                if ((lastCompletePos != (itemCount - 1)) && (lastPos >= (itemCount - 3))) {
                    doLoading();
                }
            }
        });
    }

    /**
     * The index is advanced before the listener call, so the first load-more requests page 2. The
     * listener must be set before scrolling starts, or this call throws NullPointerException.
     */
    protected void doLoading() {
        this.mIsLoading = true;
        this.mIndex = this.mIndex + 1;
        this.mOnLoadMoreListener.onLoadMore(this.mIndex);
        this.mLoadMoreState = LoadMoreState.LOADING;
        setNeedFooter(true);
    }

    protected void setNeedFooter(boolean isNeed) {
        boolean hadFooter = this.mIsNeedFooter;
        this.mIsNeedFooter = isNeed;
        // With the footer, the footer is the last position. Without it, the count equals
        // doItemCount, which is the position the footer occupied.
        int pos = this.mIsNeedFooter ? getItemCount() - 1 : getItemCount();
        // A footer that comes or goes changes the count, so it is inserted or removed; one that
        // stays is only redrawn for its new state.
        if (hadFooter == isNeed) {
            this.notifyItemChanged(pos);
        } else if (isNeed) {
            this.notifyItemInserted(pos);
        } else {
            this.notifyItemRemoved(pos);
        }
    }

    private class FooterViewHolder extends ViewHolder {
        public FooterViewHolder(View view) {
            super(view);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            View footerView = createFooterView(LayoutInflater.from(parent.getContext()),
                    parent);
            // The footer holder is cast to VH. It is never passed to doBindViewHolder, only
            // reported through onLoadStateChange.
            return (VH) new FooterViewHolder(footerView);
        }
        return doCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (this.mIsNeedFooter
                && position == (getItemCount() - 1)) {
            return TYPE_FOOTER;
        }
        return TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == TYPE_ITEM) {
            doBindViewHolder(holder, position);
        } else {
            onLoadStateChange(this.mLoadMoreState);
        }
    }

    @Override
    public int getItemCount() {
        return doItemCount() + (this.mIsNeedFooter ? 1 : 0);
    }

    public boolean isLoading() {
        return this.mIsLoading;
    }

    public void setLoadMoreListener(OnLoadMoreListener lis) {
        this.mOnLoadMoreListener = lis;
    }

    public void resetIndex() {
        this.mIndex = 1;
    }

    /**
     * end loading
     *
     * @param result loading result
     */
    public void finish(List result) {
        mIsLoading = false;
        int count = doItemCount();
        // Page size is inferred from rows per page index. For example, 40 rows at index 2 gives
        // 20, so a 20-row result counts as a full page.
        int perCount = count / mIndex;
        if ((result != null) && (result.size() == perCount)) {
            this.mLoadMoreState = LoadMoreState.LOAD_FINISH;
            setNeedFooter(false);
        } else if ((result != null) && (result.size() > 0)) {
            this.mLoadMoreState = LoadMoreState.NO_MORE;
            // A short page is the last one and its rows are kept, so the index stays on it and
            // scroll-triggered loads stop, as finish(NO_MORE) does.
            this.mIsLoading = true;
            setNeedFooter(true);
        } else {
            this.mLoadMoreState = LoadMoreState.ERROR;
            this.mIndex--;
            setNeedFooter(true);
        }
    }

    /**
     * end loading
     *
     * @param state load state
     */
    public void finish(int state) {
        // NO_MORE and ERROR set the loading flag, which stops scroll-triggered loads until
        // doLoading runs again (the error footer's tap). Any other state clears it.
        this.mIsLoading = state == LoadMoreState.NO_MORE || state == LoadMoreState.ERROR;
        this.mLoadMoreState = state;
        if (state == LoadMoreState.ERROR) {
            // As in finish(List), the failed page is asked for again on retry.
            this.mIndex--;
        }
        // When the layout manager holds fewer than 10 rows, the state is forced to NO_MORE,
        // whatever was passed.
        if (((LinearLayoutManager) this.mRecyclerView.getLayoutManager())
                .getItemCount() < 10) {
            this.mLoadMoreState = 2;
        }
        setNeedFooter(true);
    }
}
