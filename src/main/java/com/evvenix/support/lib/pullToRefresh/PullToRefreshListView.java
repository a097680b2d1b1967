package com.evvenix.support.lib.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;

/**
 * A pull-to-refresh list with the app's paging footer (loading, no more, failed: tap to retry)
 * and its loading and retry views for the first page.
 */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /**
     * Marks the first page's lastId. equals() is called on the constant, so a null lastId counts
     * as a later page, not the first.
     */
    private static final String FIRST_PAGE = "0";

    private TextView mFooter;
    /**
     * True while mFooter sits in the ListView. The TextView outlives removeFooter and can be added
     * again, so this flag keeps it from being added twice.
     */
    private boolean mFooterAdded;
    private IPullToRefreshRetryListener mRetryListener;
    private View mLoadingView;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context, attrs);
        listView.setId(android.R.id.list);
        // the pull header's row: the callers' item positions count it as the list's first row
        listView.addHeaderView(new View(context), null, false);
        return listView;
    }

    public void setOnPullRefreshRetryListener(IPullToRefreshRetryListener listener) {
        mRetryListener = listener;
    }

    /**
     * Puts the paging footer under the list (once).
     */
    public void addFooter(Context context) {
        if (mFooter == null) {
            mFooter = new TextView(context);
            // 12dp in pixels, truncated: density 3.0 gives 36 px.
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            mFooter.setPadding(pad, pad, pad, pad);
            mFooter.setGravity(Gravity.CENTER);
            mFooter.setTextColor(0xFF999999);
        }
        if (!mFooterAdded) {
            getRefreshableView().addFooterView(mFooter, null, false);
            mFooterAdded = true;
        }
        // addFooter always leaves the footer showing the loading text.
        showFooterView();
    }

    public void removeFooter() {
        if (mFooter != null && mFooterAdded) {
            getRefreshableView().removeFooterView(mFooter);
            mFooterAdded = false;
        }
    }

    /**
     * This adds the footer first if needed. When mFooter is still null, addFooter shows the
     * loading text, and the lines below overwrite it.
     */
    private void footer(String text, OnClickListener click) {
        if (mFooter == null) {
            addFooter(getContext());
        } else if (!mFooterAdded) {
            getRefreshableView().addFooterView(mFooter, null, false);
            mFooterAdded = true;
        }
        mFooter.setText(text);
        // A null listener drops the retry tap left by an earlier failure footer.
        mFooter.setOnClickListener(click);
        mFooter.setVisibility(VISIBLE);
    }

    /**
     * The footer says the next page is loading.
     */
    public void showFooterView() {
        footer("正在加载...", null);
    }

    public void showLoadMoreFooterView() {
        showFooterView();
    }

    public void showNoMoreFooterView() {
        footer("没有更多了", null);
    }

    public void showNoMoreFooterView(String text) {
        footer(text, null);
    }

    /**
     * The footer says the next page failed; a tap asks the retry listener for it again.
     */
    public void showLoadFailFooterView() {
        footer("加载失败，点击重试", new OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no retry listener the tap does nothing. Otherwise the footer switches to
                // loading, which also clears this tap, so repeated taps ask only once until the
                // next failure.
                if (mRetryListener != null) {
                    showFooterView();
                    mRetryListener.onRequestLoadMoreRetry();
                }
            }
        });
    }

    public void showFailedFooterView() {
        showLoadFailFooterView();
    }

    /**
     * A load starts: the first page (lastId "0") shows loadingView while the list is empty, until
     * the load completes.
     */
    public void onStart(View loadingView, String lastId) {
        // True for the first page, or when no data rows are left. For example, count 2 with one
        // header and one footer leaves 0 rows, so even a later page shows the loading view.
        if (FIRST_PAGE.equals(lastId) || getRefreshableView().getCount() - getRefreshableView().getHeaderViewsCount()
                - getRefreshableView().getFooterViewsCount() <= 0) {
            mLoadingView = loadingView;
            setEmptyView(loadingView);
        }
    }

    /**
     * A load answered: the loading view leaves (an empty view set since stays), so the list and its
     * headers show even after an empty page.
     */
    @Override
    public void onRefreshComplete() {
        super.onRefreshComplete();
        // The empty view is cleared only while it is still the loading view. A retry view or
        // another empty view set since then is left in place.
        if (mLoadingView != null && getRefreshableView().getEmptyView() == mLoadingView) {
            clearEmptyView();
        }
        mLoadingView = null;
    }

    /**
     * A load failed: on the first page retryView is shown, and a tap on it asks the listener for
     * the list again; on a later page the footer offers the retry.
     */
    public void onFailure(View retryView, final IPullToRefreshRetryListener listener, String lastId) {
        // The loading view must be cleared first; otherwise the retry view set below would be
        // removed again.
        onRefreshComplete();
        // A null listener keeps the one set earlier.
        if (listener != null) {
            mRetryListener = listener;
        }
        if (FIRST_PAGE.equals(lastId)) {
            if (retryView != null) {
                retryView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The field is read at tap time, so a listener passed later replaces this
                        // one.
                        if (mRetryListener != null) {
                            mRetryListener.onRequestRetry();
                        }
                    }
                });
            }
            setEmptyView(retryView);
        } else {
            showLoadFailFooterView();
        }
    }

    /**
     * The same with a page number; page 1 (or less) is the first page.
     */
    public void onFailure(View retryView, IPullToRefreshRetryListener listener, int page) {
        // Page 2 becomes "2"; page 1, 0 or a negative page becomes the first page.
        onFailure(retryView, listener, page <= 1 ? FIRST_PAGE : String.valueOf(page));
    }

    /**
     * Recolours the list after a day/night switch.
     */
    public void onThemeChanged() {
        ThemeUtil.setBackGroundColor(com.evvenix.R.attr.b_2, getRefreshableView());
        if (mFooter != null) {
            // The footer is recoloured only if it was ever built.
            ThemeUtil.setTextColor(com.evvenix.R.attr.t_3, mFooter);
        }
    }
}
