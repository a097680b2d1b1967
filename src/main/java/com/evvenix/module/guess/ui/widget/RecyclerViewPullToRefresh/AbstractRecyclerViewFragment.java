/*
 * A base fragment that puts a header-aware RecyclerView inside a pull-to-refresh frame, next to a
 * container holding loading, retry and empty views, and switches between them. onCreateView
 * inflates the layout, builds the state views and the refresh header, and attaches a scroll
 * listener. onViewCreated then lets the subclass supply the adapter, listener and hint strings.
 * Pulling down calls RefreshListener.onRefreshBegin, and reaching the list bottom shows a progress
 * footer and later calls onLoadMoreBegin. Callers report each result through onRefreshSuccess or
 * onRefreshFailed, which end the refresh, restore mPullMode, clear isLoadingMore and choose which
 * views and footer are visible.
 */
package com.evvenix.module.guess.ui.widget.RecyclerViewPullToRefresh;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.module.guess.R;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.ui.BaseFragment;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;


import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRecyclerViewFragment extends BaseFragment {
    protected HeaderViewRecyclerView mRecyclerView;
    protected FrameLayout mBottomLayout;
    private PtrClassicDefaultHeader mHeader;
    /**
     * Footer row added to the list by showFooterView; null means no footer is attached, and
     * hideFooterView resets it so the next show inflates and adds a new one.
     */
    private View mFooterLayout;

    /**
     * Mode chosen through setPullRefreshMode; it is reapplied after each result because the
     * loading and retry states switch the frame to NONE, and it also decides whether scrolling can
     * start load-more.
     */
    private PtrFrameLayout.Mode mPullMode = PtrFrameLayout.Mode.BOTH;
    private PtrFrameLayout mPtrFrameLayout;
    private LinearLayout mHeaderLayout;
    private View mLoadingView;
    private View mRetryView;
    private View mEmptyView;
    private RelativeLayout mContainerLayout;
    /**
     * Set when the list reaches its bottom and cleared only by onRefreshSuccess or
     * onRefreshFailed, so one load-more request is started per result.
     */
    private boolean isLoadingMore;

    protected RefreshListener mRefreshListener;

    /**
     * onRefreshBegin is called from the pull-down handler, onRefreshRetry from a click on the
     * retry view, and onLoadMoreBegin from the scroll listener or a click on the failed footer.
     */
    public interface RefreshListener {
        /**
         * 下拉刷新
         */
        void onRefreshBegin();

        /**
         * 下拉重试
         */
        void onRefreshRetry();

        /**
         * 滑动加载更多
         */
        void onLoadMoreBegin();
    }

    /**
     * Hint texts filled by buildHintString during onViewCreated; the load-more, no-data and failed
     * hints appear in the footer.
     */
    protected String mHeaderHint;
    protected String mLoadMoreHint;
    protected String mNoDataHint;
    protected String mFailedHint;
    /**
     * Headers registered with isHeaderAlways; showHeaderViewAlways moves them between
     * mHeaderLayout and the list's header rows.
     */
    private List<View> mHeaderViews = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_abstract_recyclerview, container, false);
        mPtrFrameLayout = (PtrFrameLayout) root.findViewById(R.id.ptrframe_layout);
        mHeaderLayout = (LinearLayout) root.findViewById(R.id.header_layout);
        mContainerLayout = (RelativeLayout) root.findViewById(R.id.container);
        mBottomLayout = (FrameLayout) root.findViewById(R.id.recycle_bottom_layout);
        mRecyclerView = (HeaderViewRecyclerView) root.findViewById(R.id.recyclerview);

        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);

        int iconEmpty = R.drawable.no_data;
        if (ThemeUtil.isNight()) {
            iconEmpty = R.drawable.no_data_night;
        }
        mEmptyView = EmptyViewUtils.getEmptyView(getActivity(), iconEmpty, "暂时没有竞猜数据哦");
        // These setters add views to mContainerLayout, so they must run after that field is found
        // above.
        setLoadingView(mLoadingView);
        setRetryView(mRetryView);
        setEmptyView(mEmptyView);

        mHeader = new PtrClassicDefaultHeader(getActivity());
        mHeader.setPadding(0, UiUtils.dp2px(20, getActivity()), 0, UiUtils.dp2px(20, getActivity()));
        mPtrFrameLayout.setHeaderView(mHeader);
        mPtrFrameLayout.addPtrUIHandler(mHeader);
        mPtrFrameLayout.setResistance(1.7f);// 阻力系数
        mPtrFrameLayout.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(1000);

        mPtrFrameLayout.setPullToRefresh(false);
        mPtrFrameLayout.setKeepHeaderWhenRefresh(true);

        mPtrFrameLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
                // The handler can fire after the fragment has left its activity, and in that case
                // the listener is not called.
                if (getActivity() == null) {
                    return;
                }
                if (mRefreshListener != null) {
                    mRefreshListener.onRefreshBegin();
                }
            }

            @Override
            public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
                // The list is checked instead of the content view passed in, so pull-down starts
                // only when mRecyclerView cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }
        });

        mRecyclerView.addOnScrollListener(new InnerOnScrollListener());

        return root;
    }

    /**
     * 私有的滚动监听，用于加载更多
     */
    private class InnerOnScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            // Only LOAD_MORE and BOTH allow load-more; REFRESH and NONE return here.
            if (mPullMode != PtrFrameLayout.Mode.LOAD_MORE && mPullMode != PtrFrameLayout.Mode.BOTH) {
                return;
            }
            if (isLoadingMore) {
                return;
            }

            // canScrollVertically(1) is false once the list cannot move further down, which means
            // the bottom is reached.
            if (!recyclerView.canScrollVertically(1)) {
                // 滚动到底部加载更多
                isLoadingMore = true;
                showFooterView(mLoadMoreHint, true, null);
                if (mRefreshListener != null) {
                    // The listener is read when the runnable runs, one second after the progress
                    // footer appears.
                    mRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mRefreshListener.onLoadMoreBegin();
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is built first, so the HeaderViewRecyclerView wrapper exists before any
        // header or footer is added to it.
        buildRecyclerViewAdapter();
        buildRefreshListener();
        buildHintString();
    }

    /**
     * 创建 RecyclerView Adapter 实现类需要重写此方法
     */
    protected abstract void buildRecyclerViewAdapter();

    /**
     * The default listener ignores every event; subclasses override this method to load data.
     */
    protected void buildRefreshListener() {
        mRefreshListener = new RefreshListener() {
            @Override
            public void onRefreshBegin() {
            }

            @Override
            public void onRefreshRetry() {
            }

            @Override
            public void onLoadMoreBegin() {
            }
        };
    }

    /**
     * Default hints; subclasses may override this method to replace them.
     */
    protected void buildHintString() {
        mHeaderHint = "正在叫车";
        mLoadMoreHint = "正在叫车...";
        mNoDataHint = "车库已空，该你发车了";
        mFailedHint = "叫车失败，请检查网络";
    }

    /**
     * 设置刷新模式 默认为 BOTH : PtrFrameLayout.Mode.NONE, PtrFrameLayout.Mode.REFRESH,
     * PtrFrameLayout.Mode.LOAD_MORE, PtrFrameLayout.Mode.BOTH
     * 
     * @param mode
     */
    public void setPullRefreshMode(PtrFrameLayout.Mode mode) {
        // A null mode is ignored. This needs onCreateView to have run, since mPtrFrameLayout is
        // used directly.
        if (mode != null) {
            mPullMode = mode;
            mPtrFrameLayout.setMode(mode);
        }
    }

    /**
     * 延迟触发一次自动刷新
     */
    public void autoRefresh() {
        // Does nothing before onCreateView; otherwise the refresh starts 150 ms later on the
        // frame's own message queue.
        if (mPtrFrameLayout != null) {
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mPtrFrameLayout.autoRefresh(true);
                }
            }, 150);
        }
    }

    /**
     * 添加头部Layout
     * 
     * @param mHeaderView
     * @param isHeaderAlways
     */
    protected void addHeaderView(View mHeaderView, boolean isHeaderAlways) {
        if (mHeaderView == null) {
            return;
        }

        // Pinned headers are only recorded here and are placed on the next showHeaderViewAlways
        // call. Other headers go straight into the list, and HeaderViewRecyclerView drops them if
        // no adapter is set yet.
        if (isHeaderAlways) {
            mHeaderViews.add(mHeaderView);
        } else {
            if (mRecyclerView != null)
                mRecyclerView.addHeaderView(mHeaderView);
        }
    }

    /**
     * 设置Loading View
     * 
     * @param mLoadingView
     */
    public void setLoadingView(View mLoadingView) {
        // Replaces the previous loading view in the container with the new one at full size; a
        // null view is ignored.
        if (mLoadingView != null) {
            if (this.mLoadingView != null) {
                mContainerLayout.removeView(this.mLoadingView);
            }
            this.mLoadingView = mLoadingView;
            mContainerLayout.addView(mLoadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 设置Retry View
     * 
     * @param mRetryView
     */
    public void setRetryView(View mRetryView) {
        if (mRetryView != null) {
            if (this.mRetryView != null) {
                mContainerLayout.removeView(this.mRetryView);
            }
            this.mRetryView = mRetryView;
            mContainerLayout.addView(mRetryView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));

            // The listener is looked up at click time, so it is the one built in onViewCreated.
            this.mRetryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mRefreshListener.onRefreshRetry();
                }
            });
        }
    }

    /**
     * 设置Empty View
     * 
     * @param mEmptyView
     */
    public void setEmptyView(View mEmptyView) {
        if (mEmptyView != null) {
            if (this.mEmptyView != null) {
                mContainerLayout.removeView(this.mEmptyView);
            }
            this.mEmptyView = mEmptyView;
            mContainerLayout.addView(mEmptyView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * 外部调用显示Loading View
     */
    public void showLoadingView() {
        // Pinned headers move back into the list, the list is hidden and only the loading view is
        // shown in the container.
        showHeaderViewAlways(false);
        mContainerLayout.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);

        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }

        if (mEmptyView != null) {
            mEmptyView.setVisibility(View.GONE);
        }

        if (mRetryView != null) {
            mRetryView.setVisibility(View.GONE);
        }

        // 在Loading视图中 暂时禁止一切的操作
        mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
    }

    /**
     * 外部服务功调用，重置PtrFrameLayout的状态的。
     * 
     * @param isRefresh
     * @param isEmpty
     */
    public void onRefreshSuccess(boolean isRefresh, boolean isEmpty) {
        // Ends the frame's refresh and restores the chosen mode, undoing a NONE set by
        // showLoadingView or a failed first load.
        mPtrFrameLayout.refreshComplete();
        mPtrFrameLayout.setMode(mPullMode);

        if (isLoadingMore) {
            isLoadingMore = false;
        }

        // isRefresh true: with isEmpty true the list is shown, and with false the container is
        // shown with its empty view; either way the footer is removed. isRefresh false
        // (load-more): the list stays visible, and the footer is hidden when isEmpty is false or
        // shows mNoDataHint without progress when it is true.
        if (isRefresh) {
            showHeaderViewAlways(isEmpty);
            if (isEmpty) {
                // 显示列表而非提示
                mContainerLayout.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                // 显示空视图
                mContainerLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
                if (mRetryView != null) {
                    mRetryView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
            }
            hideFooterView();
        } else {
            mContainerLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            if (!isEmpty) {
                hideFooterView();
            } else {
                // isLoadingMore is already false here, so scrolling at the bottom again replaces
                // this hint with the progress footer and starts another load-more.
                showFooterView(mNoDataHint, false, null);
            }
        }
    }

    /**
     * 外部服务接口调用，重置PtrFrameLayout的状态。
     * 
     * @param isRefresh
     * @param isEmpty
     */
    public void onRefreshFailed(boolean isRefresh, boolean isEmpty) {
        // Same reset as onRefreshSuccess; the mode restored here is set back to NONE below when a
        // first load fails with no data.
        mPtrFrameLayout.refreshComplete();
        mPtrFrameLayout.setMode(mPullMode);

        if (isLoadingMore) {
            isLoadingMore = false;
        }

        if (isRefresh) {
            showHeaderViewAlways(false);

            // With isRefresh true and isEmpty false, the list and container keep their current
            // visibility and only the footer is removed.
            if (isEmpty) {
                mContainerLayout.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);

                if (mRetryView != null) {
                    mRetryView.setVisibility(View.VISIBLE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (mEmptyView != null) {
                    mEmptyView.setVisibility(View.GONE);
                }

                // 在重试视图中 暂时禁止一切的操作
                mPtrFrameLayout.setMode(PtrFrameLayout.Mode.NONE);
            }
            hideFooterView();
        } else {
            mContainerLayout.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);

            // A failed load-more with isEmpty true turns the footer into a clickable failure hint
            // that calls onLoadMoreBegin again; with isEmpty false the footer is left as it is.
            if (isEmpty) {
                showFooterView(mFailedHint, false, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (mRefreshListener != null) {
                            mRefreshListener.onLoadMoreBegin();
                        }
                    }
                });
            }
        }
    }

    private void showFooterView(String value, boolean progress, View.OnClickListener onClick) {
        Log.e("tang", "showFooterView footText=" + value + " showProgress=" + progress + " mFooterLayout="
                + mFooterLayout);

        // The footer is inflated once, sized to the window width and added to the list; later
        // calls reuse it until hideFooterView.
        if (mFooterLayout == null) {
            mFooterLayout = getActivity().getLayoutInflater().inflate(R.layout.listview_footer_layout, null);
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(UiUtils.getWindowsWidth(mFooterLayout
                    .getContext()), RecyclerView.LayoutParams.WRAP_CONTENT);
            mFooterLayout.setLayoutParams(params);
            mRecyclerView.addFooterView(mFooterLayout);
        }

        // Each call replaces the click listener, so passing null clears the retry click set by a
        // failed load-more.
        mFooterLayout.setOnClickListener(onClick);
        mFooterLayout.findViewById(R.id.loading_progressbar).setVisibility(progress ? View.VISIBLE : View.GONE);
        TextView textView = (TextView) mFooterLayout.findViewById(R.id.laoding);
        textView.setVisibility(View.VISIBLE);
        textView.setText(value);

        mFooterLayout.postInvalidateDelayed(100L);
    }

    private void hideFooterView() {
        Log.e("tang", "hideFooterView ... ");

        // mFooterLayout is set to null whether or not a footer was attached; a null view is
        // ignored by removeFooterView.
        if (mRecyclerView != null) {
            mRecyclerView.removeFooterView(mFooterLayout);
            mFooterLayout = null;
        }
    }

    private void showHeaderViewAlways(boolean isEmpty) {
        // The visibility of mHeaderLayout records where the pinned headers are: VISIBLE means in
        // mHeaderLayout above the list, GONE means inside the list as header rows. A call that
        // matches the current state moves nothing, so two calls with false move the headers once.
        if (mHeaderViews.size() > 0) {
            if (!isEmpty) {
                if (mHeaderLayout.getVisibility() != View.VISIBLE) {
                    mHeaderLayout.setVisibility(View.VISIBLE);
                    for (View mHeaderView : mHeaderViews) {
                        mRecyclerView.removeHeaderView(mHeaderView);
                        mHeaderLayout.addView(mHeaderView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                    }
                }
            } else {
                if (mHeaderLayout.getVisibility() != View.GONE) {
                    mHeaderLayout.setVisibility(View.GONE);
                    for (View mHeaderView : mHeaderViews) {
                        mHeaderLayout.removeView(mHeaderView);
                        mRecyclerView.addHeaderView(mHeaderView);
                    }
                }
            }

            mHeaderLayout.invalidate();
        }
    }

}
