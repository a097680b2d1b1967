/*
 * A base fragment that hosts a pull-to-refresh header grid. onCreateView inflates the grid layout
 * and detached loading and retry views, then calls buildLayout and initTitle. onViewCreated then
 * attaches the refresh, pull-event and item-click listeners and calls buildListAdapter.
 * mPullRefreshGridView must therefore be assigned by buildLayout before onViewCreated runs. A pull
 * down calls loadNewMsg, a pull up calls loadOldMsg, pull-state changes rewrite the header labels,
 * and item clicks go to gridViewItemClick.
 */
package com.evvenix.support.lib.pullToRefresh.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.ListBean;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.R;
import com.evvenix.ui.BaseFragment;

public abstract class AbstractGridViewFragment<T extends ListBean> extends BaseFragment {
    protected com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshHeaderGridView mPullRefreshGridView;

    /**
     * Inflated without a parent and never attached here; subclasses decide where to show them.
     */
    protected View mLoadingView;
    protected View mRetryView;
    protected View mRootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.gridview_layout, container, false);
        mRootView = v.findViewById(R.id.gridview_layout_root);
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        // buildLayout runs before initTitle, and onViewCreated depends on the grid it finds. A
        // subclass override must either call super or assign mPullRefreshGridView itself.
        buildLayout(v);
        initTitle(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRefreshGridView.setOnRefreshListener(gridViewOnRefreshListener);
        mPullRefreshGridView.setOnPullEventListener(gridViewOnPullEventListener);
        getGridView().setOnItemClickListener(gridViewOnItemClickListener);
        // Called last, after the listeners are set, so subclasses can build and attach the adapter
        // once the grid is wired.
        buildListAdapter();
    }

    protected void initTitle(View v) {

    }

    protected void buildLayout(View v) {
        mPullRefreshGridView = (com.evvenix.support.lib.pullToRefresh.ui.PullToRefreshHeaderGridView) v.findViewById(R.id.pull_refresh_gridview);
        // In this mode only pull-down gestures start a refresh, so loadOldMsg is reached only if a
        // subclass widens the mode.
        mPullRefreshGridView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    public GridView getGridView() {
        return mPullRefreshGridView.getRefreshableView();
    }

    protected void buildListAdapter() {

    }

    protected abstract void loadOldMsg();

    protected abstract void loadNewMsg();

    public abstract T getList();

    /**
     * Both callbacks return early when the fragment has no activity, so no load starts after the
     * fragment is detached.
     */
    private PullToRefreshBase.OnRefreshListener2<GridView> gridViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener2<GridView>() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase<GridView> refreshView) {
            if (getActivity() == null)
                return;
            loadNewMsg();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<GridView> refreshView) {
            if (getActivity() == null)
                return;
            loadOldMsg();
        }
    };

    private PullToRefreshBase.OnPullEventListener gridViewOnPullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            // States are matched by ordinal. RESET stamps the "last refreshed" label with the
            // current date and time, and any failure while formatting or setting it is printed and
            // ignored.
            if (state.ordinal() == PullToRefreshBase.State.RESET.ordinal()) {
                try {
                    // The flags show the date and the time with abbreviated month and weekday
                    // names.
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                    refreshView.getLoadingLayoutProxy().setLastUpdatedLabel("上次刷新时间:" + label);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (state.ordinal() == PullToRefreshBase.State.PULL_TO_REFRESH.ordinal()) {
                refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_pull_label));
            } else if (state.ordinal() == PullToRefreshBase.State.RELEASE_TO_REFRESH.ordinal()) {
                refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_release_label));
            } else if (state.ordinal() == PullToRefreshBase.State.REFRESHING.ordinal()) {
                refreshView.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_refresh_refreshing_label));
                // While refreshing, the header's spinner is replaced with the shared progress
                // drawable.
                refreshView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.global_progress_loading));
            } else if (state.ordinal() == PullToRefreshBase.State.MANUAL_REFRESHING.ordinal()) {
            }
        }
    };

    private AdapterView.OnItemClickListener gridViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            gridViewItemClick(parent, view, position, id);
        }
    };

    protected abstract void gridViewItemClick(final AdapterView<?> parent, final View view, final int position, final long id);

    /**
     * Re-applies the b_3 background to the root and asks the grid to restyle itself. It needs
     * onCreateView to have run, or mRootView and the grid are null.
     */
    public void onThemeChange() {
        ThemeUtil.setBackGroundColor(R.attr.b_3, mRootView);
        mPullRefreshGridView.onThemeChanged();
    }

}
