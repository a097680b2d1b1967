package com.evvenix.support.lib.pullToRefresh.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.bean.ListBean;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.support.lib.pullToRefresh.R;

/**
 * Joins a PullToRefreshListView to a screen's paging, as AbstractListFragment does for a
 * fragment: a pull loads the top (onLoadTop), reaching the last row loads the next page
 * (onLoadBottom), and a tap on a data row reaches listViewItemClick with the row's position in
 * the data (header rows left out). It also holds the loading and retry views of the first page.
 */
public abstract class PullToRefreshListHelper {

    protected final Context mContext;
    protected final PullToRefreshListView mPullRefreshListView;
    private final View mLoadingView;
    private final View mRetryView;

    public PullToRefreshListHelper(Context context, PullToRefreshListView view) {
        mContext = context;
        mPullRefreshListView = view;
        // Both views are inflated with no parent, so the layout params of the layouts' root
        // elements are not applied.
        mLoadingView = LayoutInflater.from(context).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(context).inflate(R.layout.global_retry_loading, null);
        // A pull loads only from the top; the next page comes from the last-item-visible listener.
        view.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadTop();
            }
        });
        view.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                onLoadBottom();
            }
        });
        view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                ListView listView = mPullRefreshListView.getRefreshableView();
                // Example: with one header, a tap at position 3 is data row 2. Header rows give a
                // negative value and are ignored.
                int dataPosition = position - listView.getHeaderViewsCount();
                ListBean list = getList();
                // -1 marks "no list".
                int size = list == null ? -1 : list.getSize();
                // With no list, any row from 0 up counts as data. With a list, only rows below its
                // size count.
                if (dataPosition >= 0 && (list == null || dataPosition < size)) {
                    listViewItemClick(parent, v, dataPosition, id);
                } else if (list != null && dataPosition >= size) {
                    onLoadBottom();
                }
            }
        });
    }

    public View getLoadingView() {
        return mLoadingView;
    }

    public View getRetryView() {
        return mRetryView;
    }

    public abstract ListBean getList();

    public abstract void onLoadTop();

    public abstract void onLoadBottom();

    public abstract void listViewItemClick(AdapterView parent, View view, int position, long id);
}
