/*
 * Shows the user's purchase records as a pull-to-refresh list that loads page by page through
 * DiscoverShopDao. onCreate builds all listeners and hooks up the DAO's status callbacks.
 * onCreateView wires the list and the loading, no-network and empty overlays, then asks for the
 * first page, and the callbacks fill mAllRecordList and the adapter. Pages are chained by mLastId,
 * the sort value of the last record held. Tapping a record opens LuckyRecordActivity for a result,
 * and a confirmed result updates that record's status in place.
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
import com.evvenix.wallet.ui.adapter.MyBuyRecordAdapter;

import java.util.List;

public class MyBuyRecordFragment extends BaseFragment {
    private static final String TAG = "MyBuyRecordFragment";

    private FullRelativeLayout mFullRelativeLayout;

    private PullToRefreshListView mPullRefreshListView;
    private MyBuyRecordAdapter mAdapter;

    private List<MyLuckyRecordBean> mAllRecordList;

    private Activity mActivity;
    private DiscoverShopDao mShopDao;

    /**
     * Paging cursor sent with each request: "0" asks for the first page, and after every non-empty
     * page it becomes the last record's getSort() value, so the next 101 request continues after
     * it.
     */
    private String mLastId;

    /**
     * Cleared by the first type-100 onStart, so the full-screen loading overlay appears only once;
     * later refreshes keep the list visible and rely on the pull header.
     */
    private boolean firstTimeRequest = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // The listeners must exist before onCreateView hands them to the list view and before the
        // first request reports back, so they are built here first.
        createListener();
        mShopDao = new DiscoverShopDao();
        mShopDao.setListener(mRequestListener);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        buildListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_all_record, container, false);

        mPullRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pull_refresh_list);
        // Pulling only refreshes from the top; the next page is fetched when the last item becomes
        // visible instead.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullRefreshListView.setOnRefreshListener(mOnRefreshListener);
        mPullRefreshListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
        mPullRefreshListView.setOnItemClickListener(onItemClickListener);

        mFullRelativeLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);

        View netWorkView = LayoutInflater.from(mActivity)
                .inflate(R.layout.layout_view_no_network, null);
        netWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the no-network view retries the first page from scratch.
                getNewAllRecordData();
            }
        });
        mFullRelativeLayout.setNetWorkView(netWorkView);

        View emptyView = LayoutInflater.from(mActivity)
                .inflate(R.layout.layout_exchange_empty, null);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty state leaves this screen through the topic helper instead of
                // reloading.
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), 13, null);
            }
        });
        mFullRelativeLayout.setEmptyView(emptyView);

        // Starts the first-page load as soon as the view is inflated; the outcome arrives through
        // mRequestListener.
        getNewAllRecordData();

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1001 is the request code used when a record is opened from the list, so only those
        // results are handled; a null intent carries no confirmation and is ignored.
        if (requestCode == 1001) {
            if (data == null) {
                return;
            }

            boolean isSubmit = data.getBooleanExtra("BUNDLE_KEY_IS_CONFIRM_ADDR", false);
            if (isSubmit) {
                String luckyId = data.getStringExtra("BUNDLE_KEY_LUCKY_ID");
                updateStatusByGoodsId(luckyId);
            }
        }
    }

    /**
     * Marks the first record whose goods id equals the given id as status "1" and redraws. For
     * example, a result with the confirm flag set and BUNDLE_KEY_LUCKY_ID "g7" changes only the
     * record with goods id "g7". A null or empty id does nothing.
     */
    private void updateStatusByGoodsId(String goodsId) {
        if (TextUtils.isEmpty(goodsId)) {
            return;
        }

        for (MyLuckyRecordBean recordBean : mAllRecordList) {
            if (goodsId.equals(recordBean.getGoods_id())) {
                recordBean.setStatus("1");
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    private void buildListAdapter() {
        mAdapter = new MyBuyRecordAdapter(mActivity);
        mPullRefreshListView.setAdapter(mAdapter);
    }

    private void createListener() {
        // request type 100 loads the first page, 101 loads the next page
        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestType, BaseBean returnBean) {
                // The response can arrive after the fragment has left its activity, when its views
                // must not be touched.
                if (!isAdded()) {
                    return;
                }
                // Both page types end the pull header's refreshing state.
                mPullRefreshListView.onRefreshComplete();
                switch (requestType) {
                    case 100:
                        // A null response, like an empty first page, swaps the list for the empty
                        // view.
                        if (returnBean == null) {
                            mFullRelativeLayout.empty();
                            break;
                        }
                        MyLuckyRecordListBean bean = (MyLuckyRecordListBean) returnBean;
                        mAllRecordList = bean.getData();
                        if (mAllRecordList == null || mAllRecordList.size() == 0) {
                            mFullRelativeLayout.empty();
                        } else {
                            mFullRelativeLayout.normal();
                            mAdapter.setLuckyRecordList(mAllRecordList);
                            mAdapter.notifyDataSetChanged();
                            // Example: a first page of 20 records whose last sort is "s20" sets
                            // mLastId to "s20", which the next 101 request sends.
                            mLastId = mAllRecordList.get(mAllRecordList.size() - 1).getSort();
                        }
                        break;
                    case 101:
                        if (returnBean == null) {
                            break;
                        }
                        MyLuckyRecordListBean moreBean = (MyLuckyRecordListBean) returnBean;
                        List<MyLuckyRecordBean> moreList = moreBean.getData();
                        // An empty next page leaves mLastId unchanged and shows the no-more
                        // footer. Otherwise the records are appended to the same list the adapter
                        // holds.
                        if (moreList == null || moreList.size() == 0) {
                            mPullRefreshListView.showNoMoreFooterView();
                        } else {
                            mAllRecordList.addAll(moreList);
                            mAdapter.setLuckyRecordList(mAllRecordList);
                            mAdapter.notifyDataSetChanged();
                            mLastId = mAllRecordList.get(mAllRecordList.size() - 1).getSort();
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStart(int requestType) {
                if (requestType == 100) {
                    // Only the very first load covers the screen; later refreshes are shown by the
                    // pull header alone.
                    if (firstTimeRequest) {
                        mFullRelativeLayout.loading();
                        firstTimeRequest = false;
                    }
                }
            }

            @Override
            public void onError(VolleyError error, int requestType) {
                // Only first-page errors change the screen. With nothing loaded, the no-network
                // view (which retries on tap) appears; otherwise the old list stays. Type-101
                // errors leave the view as it is.
                if (requestType == 100) {
                    mPullRefreshListView.onRefreshComplete();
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
                // List positions run one ahead of mAllRecordList, so position 1 opens record 0;
                // positions outside the list are ignored.
                int index = position - 1;
                if (mAllRecordList == null || index < 0 || index >= mAllRecordList.size()) {
                    return;
                }
                MyLuckyRecordBean recordBean = mAllRecordList.get(index);
                Bundle bundle = new Bundle();
                bundle.putString("VIEWTEMPLET_PARAM_ID", recordBean.getGoods_id());
                bundle.putString("type", "exchange");
                // Appending "" turns the record id into the string that putString needs.
                bundle.putString("record_id", recordBean.getRecord_id()+ "");
                // Request code 1001 routes the result back to onActivityResult, which reads the
                // confirm flag and lucky id.
                ActivityUtils.next(getActivity(), LuckyRecordActivity.class, bundle, 1001);
            }
        };
    }

    /**
     * Assigned in createListener, which onCreate runs before any view receives them.
     */
    private PullToRefreshBase.OnRefreshListener mOnRefreshListener;
    private PullToRefreshBase.OnLastItemVisibleListener mLastItemVisibleListener;
    private AdapterView.OnItemClickListener onItemClickListener;
    private IRequestStatusListener mRequestListener;

    private void getNewAllRecordData() {
        // Resetting the cursor makes both the first load and a refresh restart from the top; the
        // success handler then replaces mAllRecordList instead of appending to it.
        mLastId = "0";
        mShopDao.getMyGoodsBuyRecord(100, TAG, mLastId, false);
    }
    private void getMoreAllRecordData() {
        // Reuses the cursor left by the last successful page.
        mShopDao.getMyGoodsBuyRecord(101, TAG, mLastId, false);
    }
}
