/*
 * A base fragment built around a PullToRefreshListView. Pulling down calls loadNewMsg, and
 * reaching the last item calls loadOldMsg. Item clicks are turned from list positions, which count
 * header rows, into data positions before listViewItemClick gets them. onCreateView inflates the
 * layout and calls buildLayout and then initTitle; onViewCreated then attaches the listeners. Row
 * positions are checked against the size reported by getList, and pull-state changes rewrite the
 * header labels.
 */
package com.evvenix.support.lib.pullToRefresh.ui;

import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.R;
import com.evvenix.ui.BaseFragment;

public abstract class AbstractListFragment<T extends ListBean> extends BaseFragment {
    protected PullToRefreshListView mPullRefreshListView;
    /**
     * Not assigned in this class; subclasses create and attach it.
     */
    protected BaseAdapter topicListAdapter;

    protected View mLoadingView;
    protected View mRetryView;
    protected String mLastId = "0";
    /**
     * The root whose background onThemeChange recolors.
     */
    private View rootV;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.listview_layout, container, false);
        rootV = v.findViewById(R.id.listview_layout_root_ll);
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        buildLayout(v);
        initTitle(v);
        return v;
    }

    protected void initTitle(View v) {

    }

    protected void buildLayout(View v) {
        mPullRefreshListView = (PullToRefreshListView) v.findViewById(R.id.pull_refresh_list);
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPullRefreshListView.setOnRefreshListener(listViewOnRefreshListener);
        // Paging older data is tied to the last row becoming visible rather than to a pull up,
        // which matches the pull-from-start mode.
        mPullRefreshListView.setOnLastItemVisibleListener(listViewOnLastItemVisibleListener);
        mPullRefreshListView.setOnItemClickListener(listViewOnItemClickListener);
        mPullRefreshListView.setOnPullEventListener(listViewOnPullEventListener);
    }

    protected void buildListAdapter() {

    }

    protected abstract void loadOldMsg();

    protected abstract void loadNewMsg();

    protected abstract void listViewItemClick(final AdapterView<?> parent, final View view, final int position,
                                              final long id);

    public abstract T getList();

    public ListView getListView() {
        return mPullRefreshListView.getRefreshableView();
    }

    /**
     * The single-direction listener fits PULL_FROM_START, where every refresh is a pull down. It
     * skips loading when the fragment is detached.
     */
    private PullToRefreshBase.OnRefreshListener<ListView> listViewOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
        @Override
        public void onRefresh(PullToRefreshBase<ListView> refreshView) {
            if (getActivity() == null)
                return;
            loadNewMsg();
        }
    };

    private PullToRefreshBase.OnLastItemVisibleListener listViewOnLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
        @Override
        public void onLastItemVisible() {
            if (getActivity() == null)
                return;
            loadOldMsg();
        }
    };

    private AdapterView.OnItemClickListener listViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Clears any checked state so a tapped row does not stay selected.
            getListView().clearChoices();
            int headerViewsCount = getListView().getHeaderViewsCount();
            if (isPositionBetweenHeaderViewAndFooterView(position)) {
                // Converts to a data index; for example, with one header, position 3 becomes item
                // 2.
                final int clickPosition = position - headerViewsCount;
                BaseBean item = getList().getItem(clickPosition);
                // A row whose bean is null is not forwarded to listViewItemClick.
                if (!isNullFlag(item)) {
                    listViewItemClick(parent, view, clickPosition, id);
                }
            } else if (isLastItem(position)) {
                loadOldMsg();
            }
        }

        boolean isLastItem(int position) {
            if (getList() == null)
                return false;
            // Subtracts a fixed 1 for the header rather than the real header count, so the result
            // is right only with exactly one header row.
            return position - 1 >= getList().getSize();
        }

        boolean isNullFlag(BaseBean t) {
            return t == null;
        }
    };
    private PullToRefreshBase.OnPullEventListener listViewOnPullEventListener = new PullToRefreshBase.OnPullEventListener<ListView>() {
        @Override
        public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
            // Matches the grid fragment. RESET stamps the "last refreshed" label with the current
            // time, the pull and release states swap the prompt text, and REFRESHING also swaps in
            // the progress drawable.
            if (state.ordinal() == PullToRefreshBase.State.RESET.ordinal()) {
                try {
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
                refreshView.getLoadingLayoutProxy().setLoadingDrawable(getResources().getDrawable(R.drawable.global_progress_loading));
            } else if (state.ordinal() == PullToRefreshBase.State.MANUAL_REFRESHING.ordinal()) {
            }
        }
    };

    /**
     * True when the position minus the header count falls in [0, size). For example, with one
     * header and 10 items, positions 1 to 10 pass while 0 and 11 fail. A null list gives false, so
     * the click is ignored.
     */
    boolean isPositionBetweenHeaderViewAndFooterView(int position) {
        if (getList() == null) {
            return false;
        }
        int headerViewsCount = getListView().getHeaderViewsCount();
        return position - headerViewsCount < getList().getSize() && position - headerViewsCount >= 0;
    }

    /**
     * Re-applies the b_3 background to the root and restyles the list. It needs onCreateView to
     * have run first.
     */
    public void onThemeChange() {
        ThemeUtil.setBackGroundColor(R.attr.b_3, rootV);
        mPullRefreshListView.onThemeChanged();
    }
}
