package com.evvenix.support.lib.pinnedheaderlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

/**
 * A list that can be pulled down past its top to refresh (showing the given header view), and
 * that asks for more items when its end comes into view (showing the given footer view).
 */
public class OverScrollListView extends ListView {

    public interface OnRefreshListener {
        void onRefresh(Object param);

        void onRefreshAnimationEnd();
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private static final float FRICTION = 2f;

    private final FrameLayout mHeaderFrame;
    private final FrameLayout mFooterFrame;
    private View mHeaderView;
    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMoreListener;
    private OnScrollListener mOuterScrollListener;
    private boolean mLoadMoreEnabled = true;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    private boolean mDragging;
    private float mDownY;
    private final int mTouchSlop;

    public OverScrollListView(Context context) {
        this(context, null);
    }

    public OverScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderFrame = new FrameLayout(context);
        mHeaderFrame.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(mHeaderFrame, null, false);
        mFooterFrame = new FrameLayout(context);
        addFooterView(mFooterFrame, null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount > getHeaderViewsCount() + getFooterViewsCount()
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    startLoadMore();
                }
                if (mOuterScrollListener != null) {
                    mOuterScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
            }
        });
    }

    @Override
    public void setOnScrollListener(OnScrollListener listener) {
        mOuterScrollListener = listener;
    }

    public void setPullToRefreshHeaderView(View header) {
        mHeaderFrame.removeAllViews();
        mHeaderView = header;
        if (header != null) {
            mHeaderFrame.addView(header, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.BOTTOM));
        }
    }

    public void setPullToLoadMoreFooterView(View footer) {
        mFooterFrame.removeAllViews();
        if (footer != null) {
            mFooterFrame.addView(footer);
            footer.setVisibility(mLoadMoreEnabled ? VISIBLE : GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mOnRefreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        mOnLoadMoreListener = listener;
    }

    public void enableLoadMore(boolean enable) {
        mLoadMoreEnabled = enable;
        for (int i = 0; i < mFooterFrame.getChildCount(); i++) {
            mFooterFrame.getChildAt(i).setVisibility(enable ? VISIBLE : GONE);
        }
    }

    private void startLoadMore() {
        if (mLoadMoreEnabled && !mLoadingMore && !mRefreshing && mOnLoadMoreListener != null) {
            mLoadingMore = true;
            mOnLoadMoreListener.onLoadMore();
        }
    }

    public void finishLoadingMore() {
        mLoadingMore = false;
    }

    public void resetLoadMoreFooterView() {
        mLoadingMore = false;
        enableLoadMore(mLoadMoreEnabled);
    }

    public void finishRefreshing() {
        mRefreshing = false;
        setHeaderHeight(0);
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefreshAnimationEnd();
        }
    }

    private int headerContentHeight() {
        if (mHeaderView == null) {
            return 0;
        }
        mHeaderView.measure(MeasureSpec.makeMeasureSpec(Math.max(getWidth(), 1), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return mHeaderView.getMeasuredHeight();
    }

    private void setHeaderHeight(int height) {
        ViewGroup.LayoutParams lp = mHeaderFrame.getLayoutParams();
        lp.height = Math.max(0, height);
        mHeaderFrame.setLayoutParams(lp);
    }

    private boolean atTop() {
        if (getFirstVisiblePosition() > 0) {
            return false;
        }
        View first = getChildAt(0);
        return first == null || first.getTop() >= 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mHeaderView == null || mOnRefreshListener == null || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (!mDragging && dy > mTouchSlop && atTop()) {
                    mDragging = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    setHeaderHeight((int) (Math.max(0, dy) / FRICTION));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    int full = headerContentHeight();
                    if (mHeaderFrame.getLayoutParams().height >= full && full > 0) {
                        mRefreshing = true;
                        setHeaderHeight(full);
                        mOnRefreshListener.onRefresh(null);
                    } else {
                        setHeaderHeight(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
