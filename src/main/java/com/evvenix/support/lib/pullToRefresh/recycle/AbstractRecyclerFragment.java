/*
 * Base fragment for a paged list screen. onCreateView inflates a layout holding a
 * SwipeRefreshLayout, a LoadStatusView and a HeaderRecyclerView, then calls buildLayout and
 * initTitle so subclasses can adjust it. A pull-down refresh or a tap on the status view calls
 * loadNewMsg. The list's load-more callback, wired in onViewCreated, calls loadOldMsg. Subclasses
 * supply both loaders, item clicks and the list data through getList, and each callback is skipped
 * while the fragment has no activity.
 */
package com.evvenix.support.lib.pullToRefresh.recycle;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.ListBean;
import com.evvenix.support.lib.pullToRefresh.R;
import com.evvenix.ui.BaseFragment;

public abstract class AbstractRecyclerFragment<T extends ListBean> extends BaseFragment {
    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected HeaderRecyclerView mPullRefreshListView;
    protected LoadStatusView mLoadStatusView;
    protected String mLastId = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recycler_layout, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout);
        mLoadStatusView = view.findViewById(R.id.load_status_view);
        // A tap on the status view reloads from the newest data, the same action as a pull-down
        // refresh.
        mLoadStatusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() == null) {
                    return;
                }
                loadNewMsg();
            }
        });

        // buildLayout runs before initTitle and before onViewCreated, and onViewCreated
        // dereferences mPullRefreshListView, so an override of buildLayout must still assign it.
        buildLayout(view);
        initTitle(view);

        return view;
    }

    protected void initTitle(View view) {

    }

    /**
     * Gives the list a vertical LinearLayoutManager and hooks the swipe gesture to loadNewMsg;
     * mSwipeRefreshLayout must already be found, as onCreateView does first.
     */
    protected void buildLayout(View view) {
        mPullRefreshListView = view.findViewById(R.id.pull_refresh_list);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        mPullRefreshListView.setLayoutManager(layoutManager);

        mSwipeRefreshLayout.setOnRefreshListener(listViewOnRefreshListener);
    }

    protected void buildListAdapter() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registering here also installs the grid span lookup and adds a scroll listener; each
        // call adds another listener rather than replacing one.
        mPullRefreshListView.setLoadMoreListener(listViewOnLastItemVisibleListener);
    }

    protected abstract void listViewItemClick(AdapterView parent, View view,
                                              final int position, long id);

    protected abstract void loadNewMsg();

    protected abstract void loadOldMsg();

    public abstract T getList();

    private SwipeRefreshLayout.OnRefreshListener listViewOnRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // getActivity() is null once the fragment is detached, so a late refresh or load-more
            // callback does nothing instead of loading.
            if (getActivity() == null) {
                return;
            }
            loadNewMsg();
        }
    };
    private HeaderRecyclerView.LoadMoreListener listViewOnLastItemVisibleListener = new HeaderRecyclerView.LoadMoreListener() {
        @Override
        public void loadMore() {
            if (getActivity() == null) {
                return;
            }
            loadOldMsg();
        }
    };

    public HeaderRecyclerView getListView() {
        return mPullRefreshListView;
    }

    public void onThemeChange() {
        ThemeUtil.setBackGroundColor(R.attr.b_2, mSwipeRefreshLayout);
    }
}
