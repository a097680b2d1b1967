/*
 * A paged list of the user's records, loaded through DiscoverShopDao. Results come back to
 * mRequestListener, which is registered in onCreate. A first-page request (method 100, last id
 * "0") is sent when the view is created, on pull-down and on a tap of the no-network view. A
 * next-page request (method 101) is sent when the last row becomes visible, and it passes the sort
 * value of the last loaded record. The listener fills the shared list and adapter and switches
 * FullRelativeLayout between the loading, empty, network and normal states. Tapping a row opens
 * GoodsPartInActivity with that record's goods id and the current user id.
 */
package com.evvenix.wallet.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.MyAllRecordBean;
import com.evvenix.wallet.bean.MyAllRecordListBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.activity.GoodsPartInActivity;
import com.evvenix.wallet.ui.adapter.MyAllRecordAdapter;

import java.util.List;

/**
 * 交易记录
 */
public class MyAllRecordFragment extends BaseFragment {

    private Activity mActivity;
    private PullToRefreshListView mPullRefreshListView;
    private FullRelativeLayout mFullRelativeLayout;
    private DiscoverShopDao mShopDao;
    private IRequestStatusListener mRequestListener;
    /**
     * Replaced on each first-page response and appended to on each next-page response; the same
     * list is handed to the adapter.
     */
    private List<MyAllRecordBean> mAllRecordList;
    private MyAllRecordAdapter mAdapter;
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    private PullToRefreshBase.OnLastItemVisibleListener mLastItemVisibleListener;
    /**
     * Makes the full-screen loading state show only for the first first-page request; later
     * refreshes rely on the pull indicator.
     */
    private boolean firstTimeRequest = true;
    /**
     * 获取数据接口需要的参数
     */
    private String mLastId;
    /**
     * Built in createListener and attached to the list in onCreateView.
     */
    private AdapterView.OnItemClickListener onItemClickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Must run before setListener below and before onCreateView, since both hand out the
        // listeners it creates.
        createListener();
        mShopDao = new DiscoverShopDao();
        mShopDao.setListener(mRequestListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is created only here, after onCreateView has already sent the first request;
        // the success handler uses mAdapter.
        buildListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_all_record, container, false);
        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; further pages come from the last-item-visible
        // listener instead.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mPullRefreshListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
        mPullRefreshListView.setOnItemClickListener(onItemClickListener);

        mFullRelativeLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);
        View networkView = LayoutInflater.from(mActivity).inflate(R.layout.layout_view_no_network, null);
        networkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Retrying from the no-network view reloads the first page.
                getNewAllRecordData();
            }
        });
        mFullRelativeLayout.setNetWorkView(networkView);
        mFullRelativeLayout.setEmptyView(R.layout.layout_view_empty);
        // The first page is requested every time the view is created.
        getNewAllRecordData();

        return mView;
    }

    /**
     * create adapter
     */
    private void buildListAdapter() {
        mAdapter = new MyAllRecordAdapter(mActivity);
        mPullRefreshListView.setAdapter(mAdapter);
    }

    private void createListener() {
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int method, BaseBean response) {
                // Responses that arrive after the fragment is detached are dropped, so no view is
                // touched.
                if (!isAdded()) {
                    return;
                }
                // Stops the pull indicator for both methods before the method-specific handling.
                mPullRefreshListView.onRefreshComplete();
                switch (method) {
                    case 101:
                        if (response == null) {
                            break;
                        }
                        MyAllRecordListBean myGoodsRefreshBean = (MyAllRecordListBean) response;
                        List<MyAllRecordBean> refreshList = myGoodsRefreshBean.getData();
                        // An empty next page shows the no-more footer and leaves mLastId
                        // unchanged.
                        if (refreshList == null || refreshList.size() == 0) {
                            mPullRefreshListView.showNoMoreFooterView();
                            break;
                        }
                        // Depends on an earlier first-page response having set mAllRecordList to a
                        // non-null list.
                        mAllRecordList.addAll(refreshList);
                        mAdapter.setAllRecordList(mAllRecordList);
                        mAdapter.notifyDataSetChanged();
                        // For example, if the last appended record's sort value is "57", the next
                        // page request sends "57".
                        mLastId = mAllRecordList.get(mAllRecordList.size() - 1).getSort();
                        break;
                    case 100:
                        if (response == null) {
                            mFullRelativeLayout.empty();
                            break;
                        }

                        MyAllRecordListBean myGoodsListBean = (MyAllRecordListBean) response;
                        // A fresh first page discards the records loaded before it.
                        mAllRecordList = myGoodsListBean.getData();
                        if (mAllRecordList == null || mAllRecordList.size() == 0) {
                            mFullRelativeLayout.empty();
                            break;
                        }
                        mFullRelativeLayout.normal();
                        mAdapter.setAllRecordList(mAllRecordList);
                        mAdapter.notifyDataSetChanged();
                        mLastId = mAllRecordList.get(mAllRecordList.size() - 1)
                                .getSort();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStart(int method) {
                // The loading state is shown only once, for the first first-page request;
                // next-page starts change nothing.
                if (method == 100) {
                    if (firstTimeRequest) {
                        mFullRelativeLayout.loading();
                        firstTimeRequest = false;
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int method) {
                // Only first-page failures change the view here.
                if (method == 100) {
                    mPullRefreshListView.onRefreshComplete();
                    // With nothing loaded, the retryable no-network view is shown; with data
                    // already present, the list stays visible.
                    if (mAllRecordList == null || mAllRecordList.size() == 0) {
                        mFullRelativeLayout.network();
                    } else {
                        mFullRelativeLayout.normal();
                    }
                }
            }
        };

        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
                getNewAllRecordData();
            }
        };

        mLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getMoreAllRecordData();
            }
        };

        onItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                if (mAllRecordList == null || mAllRecordList.size() == 0) return;
                // Positions are shifted by one, so list position 1 maps to record 0, and position
                // 0 is ignored.
                int itemPosition = position - 1;
                if (itemPosition < 0 || itemPosition >= mAllRecordList.size()) {
                    return;
                }
                MyAllRecordBean goodsItem = mAllRecordList.get(itemPosition);
                if (goodsItem == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("goods_id", goodsItem.getGoods_id());
                // The user id is read from AppEngine at the time of the click, not when the record
                // loaded.
                bundle.putString("user_id", AppEngine.getInstance().getUserInfoHelper().getUserId());
                ActivityUtils.next(getActivity(), GoodsPartInActivity.class, bundle);
            }
        };
    }


    private void getNewAllRecordData() {
        // Resetting to "0" makes the request start from the first page.
        mLastId = "0";
        mShopDao.getMyGoodsAllRecord(100, "MyAllRecordFragment", mLastId, false);
    }

    private void getMoreAllRecordData() {
        // Uses the sort value stored from the last successful response.
        mShopDao.getMyGoodsAllRecord(101, "MyAllRecordFragment", mLastId, false);
    }
}
