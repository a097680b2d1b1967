/*
 * Concrete footer for the load-more adapter. It inflates a footer with a text view and a progress
 * view, and paints them for each load state the base class passes to onLoadStateChange. In the
 * error state the footer takes taps, which rerun doLoading. noMoreData, noNetwork and finish() are
 * shortcuts to finish(int).
 */
package com.evvenix.wallet.widget.refresh;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.wallet.R;

public abstract class LoadMoreRecyclerAdapter<VH extends ViewHolder>
        extends AbstractLoadMoreRecyclerAdapter<VH> {

    public LoadMoreRecyclerAdapter(RecyclerView rv) {
        super(rv);
    }

    /**
     * These fields refer to the most recently inflated footer, and onLoadStateChange always
     * updates that one.
     */
    private View mFooterView;
    private TextView mTextView;
    private View mProgress;
    /**
     * Attached only while the footer shows the error state, and detached again on the next state
     * change.
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Runs doLoading, which advances the index. The error branches of both finish methods
            // have already rolled it back, so the same page is requested.
            doLoading();
        }
    };

    @Override
    protected View createFooterView(LayoutInflater inflater, ViewGroup parent) {
        mFooterView = inflater
                .inflate(R.layout.layout_refresh_foot, parent, false);
        mTextView = (TextView) mFooterView.findViewById(R.id.text);
        mProgress = mFooterView.findViewById(R.id.progress);
        return mFooterView;
    }

    @Override
    protected void onLoadStateChange(int state) {
        // Each state starts from a blank footer, with no tap handler and no spinner. IDLE keeps
        // the previous text.
        mFooterView.setOnClickListener(null);
        mProgress.setVisibility(View.GONE);
        switch (state) {
            case LoadMoreState.IDLE:
                break;
            case LoadMoreState.LOADING:
                mProgress.setVisibility(View.VISIBLE);
                mTextView.setText("正在加载");
                break;
            case LoadMoreState.NO_MORE:
                mTextView.setText("没有更多数据了");
                break;
            case LoadMoreState.LOAD_FINISH:
                mTextView.setText("加载完成");
                break;
            case LoadMoreState.ERROR:
                mTextView.setText("没有网络，点击重试");
                mFooterView.setOnClickListener(mOnClickListener);
                break;
            default:
                break;
        }
    }

    public void noMoreData() {
        // finish(int) keeps the loading flag set for NO_MORE, so scrolling triggers no more loads.
        finish(LoadMoreState.NO_MORE);
    }

    public void noNetwork() {
        // When the list holds under 10 rows, finish(int) reports NO_MORE instead. The footer then
        // shows the no-more text and not the tap-to-retry one.
        finish(LoadMoreState.ERROR);
    }

    /**
     * Passes LOADING, which clears the loading flag in finish(int) and leaves the footer showing
     * progress.
     */
    public void finish() {
        finish(LoadMoreState.LOADING);
    }

}
