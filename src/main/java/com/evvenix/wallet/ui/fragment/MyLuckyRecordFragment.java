/*
 * Shows the user's lucky-record list with pull-down refresh and more records loaded when the last
 * row becomes visible. All requests go through one DiscoverShopDao whose listener, built in
 * createListener, routes responses by request code: 100 replaces the list, 101 appends a page and
 * 102 is the reward-message report. The sort value of the last loaded record is kept in mLastId as
 * the paging cursor, and a refresh resets it to "0". createListener must run before onCreateView,
 * because the view registers the listener fields it fills. Tapping a row opens the record detail,
 * and a confirmed address returned from it marks that record with status "1" locally.
 */
package com.evvenix.wallet.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.evvenix.wallet.bean.MyLuckyRecordBean;
import com.evvenix.wallet.bean.MyLuckyRecordListBean;
import com.evvenix.wallet.dao.DiscoverShopDao;
import com.evvenix.wallet.ui.activity.LuckyRecordActivity;
import com.evvenix.wallet.ui.adapter.MyLuckyRecordAdapter;
import com.evvenix.wallet.utils.RedDotHelper;

import java.util.List;

public class MyLuckyRecordFragment extends BaseFragment {

    private Activity mActivity;
    private PullToRefreshListView mPullRefreshListView;
    private MyLuckyRecordAdapter mAdapter;
    /**
     * Holds the loaded records: it is replaced on each first-page response, grown by each later
     * page, and indexed directly by row clicks and status updates.
     */
    private List<MyLuckyRecordBean> mAllRecordList;

    private IRequestStatusListener mRequestListener;
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private PullToRefreshBase.OnLastItemVisibleListener mLastItemVisibleListener;
    private FullRelativeLayout mFullRelativeLayout;
    private DiscoverShopDao mShopDao;
    /**
     * Paging cursor holding the sort value of the last record shown; "0" asks for the first page.
     */
    private String mLastId;
    private boolean firstTimeRequest = true;//标识第一次请求，只在第一次请求时显示加载布局

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The listeners must exist before the DAO receives mRequestListener and before
        // onCreateView registers the list listeners, or null would be registered instead.
        createListener();
        mShopDao = new DiscoverShopDao();
        mShopDao.setListener(mRequestListener);
        // setUserVisibleHint can run before onCreate, while mShopDao is still null and the report
        // is skipped, so the visible case is checked again here once the DAO exists.
        if (getUserVisibleHint()) {
            rewardMessageStatus();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // buildListAdapter runs after onCreateView, so the adapter is set on the list only after
        // the first request has already been sent.
        buildListAdapter();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mShopDao != null) {
            rewardMessageStatus();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_all_record, container, false);
        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        // Only pull-down refresh is enabled; more records load through the last-item-visible
        // listener instead of a pull-up gesture.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mPullRefreshListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
        mPullRefreshListView.setOnItemClickListener(onItemClickListener);

        mFullRelativeLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);

        // Tapping the no-network view retries the first page.
        View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_view_no_network, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNewAllRecordData();
            }
        });
        mFullRelativeLayout.setNetWorkView(view);
        mFullRelativeLayout.setEmptyView(R.layout.layout_view_empty);

        // The first-page request (code 100) is sent each time the view is built, so a rebuilt view
        // reloads from the start.
        getNewAllRecordData();
        return mView;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when a row click opens the detail screen; only a result
        // whose confirm-address flag is true updates a row.
        if (requestCode == 1001
                && data != null && data.getBooleanExtra("BUNDLE_KEY_IS_CONFIRM_ADDR", false)) {
            //更新当前item的status
            updateStatusByGoodsId(data.getStringExtra("BUNDLE_KEY_LUCKY_ID"));
        }
    }

    /**
     * Marks the first record whose goods id equals id with status "1" and redraws. An empty id
     * does nothing, and because of the break, later records with the same goods id stay unchanged.
     */
    private void updateStatusByGoodsId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        for (MyLuckyRecordBean bean : mAllRecordList) {
            if (id.equals(bean.getGoods_id())) {
                bean.setStatus("1");
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void buildListAdapter() {
        mAdapter = new MyLuckyRecordAdapter(mActivity);
        mPullRefreshListView.setAdapter(mAdapter);
    }

    private void createListener() {
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int what, BaseBean bean) {
                // Responses can arrive after the fragment has been detached; returning early keeps
                // the callbacks from touching its views.
                if (!isAdded()) {
                    return;
                }
                mPullRefreshListView.onRefreshComplete();
                switch (what) {
                    case 100:
                        // A null or empty first page shows the empty layout and leaves mLastId at
                        // "0".
                        if (bean == null) {
                            mFullRelativeLayout.empty();
                            return;
                        }
                        MyLuckyRecordListBean list = (MyLuckyRecordListBean) bean;
                        mAllRecordList = list.getData();
                        if (mAllRecordList == null || mAllRecordList.size() == 0) {
                            mFullRelativeLayout.empty();
                            return;
                        }
                        mFullRelativeLayout.normal();
                        mAdapter.setLuckyRecordList(mAllRecordList);
                        mAdapter.notifyDataSetChanged();
                        // Sets the cursor for the next page; for example, if the last record's
                        // sort is "57", the next code-101 request sends "57" as its last-id
                        // argument.
                        mLastId = mAllRecordList.get(mAllRecordList.size() - 1).getSort();
                        break;
                    case 101:
                        if (bean == null) {
                            return;
                        }
                        List<MyLuckyRecordBean> moreAllRecord = ((MyLuckyRecordListBean) bean).getData();
                        if (moreAllRecord == null || moreAllRecord.size() == 0) {
                            // An empty page shows the no-more footer and leaves mLastId unchanged,
                            // so another last-item event repeats the same request.
                            mPullRefreshListView.showNoMoreFooterView();
                            return;
                        }
                        mAllRecordList.addAll(moreAllRecord);
                        mAdapter.setLuckyRecordList(mAllRecordList);
                        mAdapter.notifyDataSetChanged();
                        mLastId = mAllRecordList.get(mAllRecordList.size() - 1).getSort();
                        break;
                    case 102:
                        break;
                }
            }

            @Override
            public void onStart(int what) {
                switch (what) {
                    case 100:
                        // Only the first code-100 request shows the full loading layout; later
                        // refreshes leave the current layout in place.
                        if (firstTimeRequest){
                            mFullRelativeLayout.loading();
                            firstTimeRequest = false;
                        }
                        break;
                    case 102:
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int what) {
                // Only first-page failures change the layout. With no records loaded, the
                // no-network view is shown; otherwise the existing list stays visible. Errors for
                // codes 101 and 102 are ignored.
                if (what == 100) {
                    mPullRefreshListView.onRefreshComplete();
					if (mAllRecordList == null || mAllRecordList.size() == 0) {
                        mFullRelativeLayout.network();
                        return;
                    }
					mFullRelativeLayout.normal();
                }
            }
        };

        mOnRefreshListener = new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicked positions are one ahead of the mAllRecordList index, so position 1 opens
                // record 0.
                MyLuckyRecordBean bean = mAllRecordList.get(position - 1);
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_ID", bean.getGoods_id());
                bundle.putString("record_id", String.valueOf(bean.getRecord_id()));
                // Request code 1001 matches the check in onActivityResult.
                ActivityUtils.next(getActivity(), LuckyRecordActivity.class, bundle, 1001);
            }
        };
    }

    private void getNewAllRecordData() {
        // Resetting the cursor makes code 100 fetch the first page again.
        mLastId = "0";
        mShopDao.getMyGoodsLuckyRecord(100, "MyAllRecordFragment", mLastId, false);
    }

    private void getMoreAllRecordData() {
        mShopDao.getMyGoodsLuckyRecord(101, "MyAllRecordFragment", mLastId, false);
    }

    /**
     * Reports the stored reward message for the current user with code 102 and then deletes it, so
     * each stored message is sent once; nothing is sent when none is stored. The response to code
     * 102 is ignored in onSuccess.
     */
    private void rewardMessageStatus() {
        String reportStatus = RedDotHelper.getRewardMessage(AppEngine.getInstance().getApp(), AppEngine.getInstance().getUserInfoHelper().getUserId());
        if (!TextUtils.isEmpty(reportStatus)) {
            mShopDao.rewardMessageReport(102, "MyAllRecordFragment", reportStatus, false);
            RedDotHelper.deleteRewardMessage(AppEngine.getInstance().getApp(), AppEngine.getInstance().getUserInfoHelper().getUserId());
        }
    }

}
