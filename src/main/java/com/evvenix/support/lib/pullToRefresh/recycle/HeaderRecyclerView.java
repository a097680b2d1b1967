/*
 * RecyclerView that keeps lists of header and footer views beside the caller's adapter, and once
 * either list is non-empty installs a HeaderAdapter built from both lists and that adapter, while
 * getRealAdapter still returns the caller's one. Views carry the tag_first tag while added, so a
 * marked footer is not added twice and only a marked view is removed. Load-more is driven by touch
 * and scroll together: onTouchEvent notes an upward drag, and the scroll listener from
 * setLoadMoreListener fires the callback when scrolling stops on the last item. A single inflated
 * load view serves as the loading and no-more footer, switched by setLoadingMore, the show methods
 * and the StatusEnable callbacks.
 */
package com.evvenix.support.lib.pullToRefresh.recycle;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evvenix.base.view.statusenableview.StatusEnable;
import com.evvenix.support.component.util.ToastUtil;
import com.evvenix.support.lib.pullToRefresh.R;

import java.util.ArrayList;
import java.util.List;

public class HeaderRecyclerView extends RecyclerView implements StatusEnable {

    private static final String LOG_TAG = "HeaderRecyclerView";
    // RecyclerView的两种Item类型：普通item和footerview
    public static final int TYPE_NORMAL_ITEM = 10;

    /**
     * Header and footer entries in insertion order; the index at insertion sets each view type,
     * and these list objects are passed to every HeaderAdapter built here.
     */
    private List<ViewInfo> headerList;
    private List<ViewInfo> footerList;

    // StaggeredGridLayoutManager的item位置
    private int[] lastPositions;
    /**
     * Y of the first MOVE after a DOWN; 0 means no baseline has been taken yet.
     */
    private float initialDownY;

    // 最后一个可见item
    private int lastVisibleItemPosition;

    /**
     * When false, reaching the bottom no longer calls the load-more listener.
     */
    private boolean canLoad = true;

    /**
     * Set by setLoadingMore(true) before the listener runs, and blocks a new load until cleared by
     * setLoadingMore(false) or a footer-tip method.
     */
    private boolean isLoading;
    /**
     * True while this class has added the load view as a footer, so it is added only once.
     */
    private boolean isAddLoad;
    private View loadView;

    /**
     * Set by an upward or zero-distance drag in onTouchEvent; required before the scroll listener
     * will load more.
     */
    private boolean loadMore;

    private String noMoreTxt;

    /**
     * Returns the adapter passed to setAdapter, not the HeaderAdapter wrapper that getAdapter may
     * return.
     */
    public RecyclerView.Adapter getRealAdapter() {
        return mAdapter;
    }

    private RecyclerView.Adapter mAdapter;

    private int mActivePointerId;
    private int pointerIndex;

    private boolean isSet;

    /**
     * View types: header i gets BASE_HEADER + i and footer i gets BASE_FOOTER + i, so the third
     * header is 102 and the first footer 10000.
     */
    public static final int BASE_HEADER = 100;
    public static final int BASE_FOOTER = 10000;

    public HeaderRecyclerView(Context context) {
        this(context, null);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        headerList = new ArrayList<>();
        footerList = new ArrayList<>();
    }

    /**
     * Largest of the per-span last positions, e.g. {7, 9, 8} gives 9; the array must have at least
     * one element.
     */
    private int findMax(int[] lastPositions) {
        int max = lastPositions[0];
        for (int value : lastPositions) {
            if (value > max) {
                max = value;
            }
        }
        return max;
    }

    /**
     * Replacing an existing adapter clears all headers and footers, while on the first set views
     * added earlier are kept. Example: addHeader(v) with no adapter only records v, then
     * setAdapter(a) finds the list non-empty and installs a HeaderAdapter around a. With both
     * lists empty the adapter is used unwrapped.
     */
    @Override
    public void setAdapter(RecyclerView.Adapter adapter) {
        if (mAdapter != null) {
            if (headerList != null) {
                headerList.clear();
            }
            if( footerList != null ){
                footerList.clear();
            }
        }
        this.mAdapter = adapter;
        if (headerList.isEmpty() && footerList.isEmpty()) {
            super.setAdapter(adapter);
        } else {
            super.setAdapter(new HeaderAdapter(headerList, footerList, adapter));
        }
    }

    /**
     * Appends a header with the next header type and marks it. With no adapter set it is only
     * recorded; with a plain adapter that adapter is wrapped in a new HeaderAdapter; with a
     * wrapper already installed the data set is refreshed.
     */
    public void addHeader(View view) {
        if (view != null) {
            ViewInfo viewInfo = new ViewInfo();
            viewInfo.view = view;
            viewInfo.type = BASE_HEADER + headerList.size();
            headerList.add(viewInfo);
            view.setTag(R.string.tag_first, true);
            if (getAdapter() != null) {
                if (!(getAdapter() instanceof HeaderAdapter)) {
                    super.setAdapter(new HeaderAdapter(headerList, footerList, mAdapter));
                } else {
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * A footer still marked as added is only made visible again instead of being added twice;
     * otherwise it is appended with the next footer type and the adapter is wrapped or refreshed
     * as in addHeader.
     */
    public void addFooter(View view) {
        if (view != null) {
            Object tag = view.getTag(R.string.tag_first);
            boolean isOnce = tag == null ? false : (boolean) tag;
            if (!isOnce) {
                ViewInfo viewInfo = new ViewInfo();
                viewInfo.view = view;
                viewInfo.type = BASE_FOOTER + footerList.size();
                footerList.add(viewInfo);
                view.setTag(R.string.tag_first, true);
                if (getAdapter() != null) {
                    if (!(getAdapter() instanceof HeaderAdapter)) {
                        super.setAdapter(new HeaderAdapter(headerList, footerList, mAdapter));
                    } else {
                        getAdapter().notifyDataSetChanged();
                    }
                }
            } else {
                view.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Only a marked view is removed: the mark is cleared, the entry leaves headerList, and the
     * wrapper is refreshed if its removeHeader reports a removal.
     */
    public void removeHeaderView(View view) {
        if (view != null) {
            Object tag = view.getTag(R.string.tag_first);
            boolean isOnce = tag == null ? false : (boolean) tag;
            if (isOnce) {
                view.setTag(R.string.tag_first, false);
                if (!headerList.isEmpty()) {
                    removeFixedViewInfo(view, headerList);
                    if (getAdapter() != null && getAdapter() instanceof HeaderAdapter && ((HeaderAdapter) getAdapter()).removeHeader(view)) {
                        getAdapter().notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Clears the mark, then refreshes only when a HeaderAdapter is installed, footerList is
     * non-empty and removeFooter reports a removal.
     */
    public void removeFooterView(View view) {
        if (view != null) {
            Object tag = view.getTag(R.string.tag_first);
            boolean isOnce = tag == null ? false : (boolean) tag;
            if (isOnce) {
                view.setTag(R.string.tag_first, false);
                if (!footerList.isEmpty() && getAdapter() != null && getAdapter() instanceof HeaderAdapter && ((HeaderAdapter) getAdapter()).removeFooter(view)) {
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Removes the first entry holding this exact view instance, compared by reference; break stops
     * the loop before the shortened list is indexed further.
     */
    private void removeFixedViewInfo(View targetView, List<ViewInfo> where) {
        int len = where.size();
        for (int i = 0; i < len; i++) {
            ViewInfo info = where.get(i);
            if (info.view == targetView) {
                where.remove(i);
                break;
            }
        }
    }

    /**
     * Makes header and footer rows span the full width of a GridLayoutManager while normal items
     * take one column; other layout managers are left alone.
     */
    private void setSpanCount() {
        RecyclerView.LayoutManager manager = getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            ((GridLayoutManager) manager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // 普通Item占据一列，FooterView占据总列数
                    if (getItemViewType(position) == TYPE_NORMAL_ITEM) {
                        return 1;
                    }
                    return ((GridLayoutManager) manager).getSpanCount();
                }
            });
        }
    }

    /**
     * Positions count headers first. With 2 headers and 5 items, positions 0-1 and 7 onward give 0
     * and positions 2-6 give TYPE_NORMAL_ITEM. setAdapter must have been called, since mAdapter is
     * dereferenced.
     */
    public int getItemViewType(int position) {
        return position < headerList.size() || position >= mAdapter.getItemCount() + headerList.size() ? 0 : TYPE_NORMAL_ITEM;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture resets the baseline and the load-more flag.
                mActivePointerId = event.getPointerId(0);
                initialDownY = 0;
                loadMore = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // If the tracked pointer is gone, the event is reported unhandled and not passed
                // to super.
                pointerIndex = event.findPointerIndex(mActivePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                float y = event.getY(pointerIndex);
                // The baseline is the first MOVE position, not the DOWN position. Dragging up
                // gives a negative dy, e.g. baseline 500 and y 420 gives -80, which arms
                // load-more.
                if (initialDownY == 0) {
                    initialDownY = y;
                }
                float dy = y - initialDownY;
                if (dy <= 0) {
                    loadMore = true;
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
                initialDownY = 0;
                loadMore = false;
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Each call adds another scroll listener; none is removed here.
     */
    public void setLoadMoreListener(final LoadMoreListener loadMoreListener) {
        setSpanCount();

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                RecyclerView.LayoutManager layoutManager = getLayoutManager();
                // 获取最后一个可见的ItemPosition
                if (layoutManager instanceof LinearLayoutManager) {
                    lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof GridLayoutManager) {
                    lastVisibleItemPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                    // For a staggered grid the position array is allocated once, sized to the span
                    // count at that time, and the largest entry is taken.
                    StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                    if (lastPositions == null) {
                        lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                    }
                    staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                    lastVisibleItemPosition = findMax(lastPositions);
                }
                // 上滑到最后一项并停止滚动时加载更多
                if (loadMore && !isLoading && layoutManager.getChildCount() > 0 && lastVisibleItemPosition == layoutManager.getItemCount() - 1 && newState == SCROLL_STATE_IDLE) {
                    // Reached when a drag armed load-more, no load is running, the view has
                    // children, the last visible position is the last index of the layout
                    // manager's item count (headers and footers included), and scrolling has
                    // stopped; e.g. 12 items needs position 11. Returning here leaves loadMore and
                    // the baseline set.
                    if (loadMoreListener == null || !canLoad) {
                        return;
                    }
                    // isLoading is set before the callback so a scroll stop during the load cannot
                    // fire it again; the touch state is reset afterwards.
                    setLoadingMore(true);
                    loadMoreListener.loadMore();
                    initialDownY = 0;
                    loadMore = false;
                }
            }
        });
    }

    /**
     * 设置是否允许加载更多
     */
    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    /**
     * 设置是否正在加载
     */
    public void setLoadingMore(boolean isLoading) {

        // True adds the load view once as a footer, shows its loading part and scrolls to the last
        // position so it is visible; false removes the footer and hides both parts. A layout
        // manager must be set for true.
        this.isLoading = isLoading;

        if (isLoading) {
            if (!isAddLoad) {
                isAddLoad = true;
                addFooter(getLoadView());
            }
            getLoadView().findViewById(R.id.loading_layout).setVisibility(VISIBLE);
            if (isSet) {
                getLoadView().findViewById(R.id.load_no_data).setVisibility(GONE);
            }
            scrollToPosition(getLayoutManager().getItemCount() - 1);
        } else {
            isAddLoad = false;
            removeFooterView(getLoadView());
            getLoadView().findViewById(R.id.loading_layout).setVisibility(GONE);
            getLoadView().findViewById(R.id.load_no_data).setVisibility(GONE);
        }
        // Refreshes rows only when an adapter is set, e.g. after the footer is hidden.
        if (getAdapter() != null) {
            getAdapter().notifyDataSetChanged();
        }
    }


    /**
     * 加载不到数据，默认的界面提示
     */
    public void showNoMoreView() {
        // Shows the no-data part with getNoMoreTxt, adding the footer if needed, and clears
        // isLoading; unlike setLoadingMore it needs an adapter, since getAdapter is dereferenced
        // without a check.
        if (!isAddLoad) {
            isAddLoad = true;
            addFooter(getLoadView());
        }

        isLoading = false;
        getLoadView().findViewById(R.id.loading_layout).setVisibility(GONE);
        getLoadView().findViewById(R.id.load_no_data).setVisibility(VISIBLE);
        ((TextView) getLoadView().findViewById(R.id.no_more_text)).setText(getNoMoreTxt());
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 显示加载中的提示文字
     */
    public void showFooterTips() {
        showFooterTips(getContext().getString(R.string.loading));
    }

    /**
     * 显示没有更多内容
     */
    public void showNoMoreFooterView() {
        showFooterTips(getContext().getString(R.string.no_more_content));
    }

    /**
     * 在底部显示指定的提示文字
     */
    public void showFooterTips(String text) {
        // Same footer switch as showNoMoreView but with the given text; the two no-argument
        // overloads pass string resources.
        if (!isAddLoad) {
            isAddLoad = true;
            addFooter(getLoadView());
        }

        isLoading = false;
        getLoadView().findViewById(R.id.loading_layout).setVisibility(GONE);
        getLoadView().findViewById(R.id.load_no_data).setVisibility(VISIBLE);
        ((TextView) getLoadView().findViewById(R.id.no_more_text)).setText(text);
        getAdapter().notifyDataSetChanged();
    }

    /**
     * 不显示加载不到数据
     */
    public void removeNoMoreView() {
        // Same footer removal as setLoadingMore(false), but without refreshing the adapter or
        // changing isLoading.
        isAddLoad = false;
        removeFooterView(getLoadView());
        getLoadView().findViewById(R.id.loading_layout).setVisibility(GONE);
        getLoadView().findViewById(R.id.load_no_data).setVisibility(GONE);
    }

    public View getLoadView() {
        // Inflated once with this view as parent for layout params but not attached; the same
        // instance is reused as the footer afterwards.
        if (loadView == null) {
            loadView = LayoutInflater.from(getContext()).inflate(R.layout.load_more_view, this, false);
        }
        return loadView;
    }

    public void setNoMoreText(String text) {
        this.noMoreTxt = text;
    }

    public String getNoMoreTxt() {
        // A null or empty custom text falls back to the built-in default.
        if (TextUtils.isEmpty(noMoreTxt)) {
            return "没有更多数据了";
        }
        return noMoreTxt;
    }

    @Override
    public void success() {
        setLoadingMore(false);
    }

    @Override
    public void empty() {
        // setLoadingMore(false) removes the footer and clears isAddLoad, so showNoMoreView adds it
        // back with the no-more text.
        setLoadingMore(false);
        showNoMoreView();
    }

    @Override
    public void error() {
        // Only a load in progress reports failure, so an error while idle shows nothing.
        if (isLoading) {
            ToastUtil.showToast(getContext(), "加载失败");
            setLoadingMore(false);
        }
    }

    @Override
    public void loading() {
        // Skips re-adding the footer and re-scrolling when a load is already showing.
        if (!isLoading) {
            setLoadingMore(true);
        }
    }

    @Override
    public void noNetwork() {
        // As with error, only an active load is ended, here before the toast rather than after it.
        if (isLoading) {
            setLoadingMore(false);
            ToastUtil.showToast(getContext(), "无网络连接");
        }
    }

    public interface LoadMoreListener {
        void loadMore();
    }
}
