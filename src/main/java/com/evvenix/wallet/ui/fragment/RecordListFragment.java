/*
 * Shows coin records for one money type, read from the BUNDLE_KEY_COIN_TYPE argument, and loads
 * more records when the last row becomes visible. Requests go through RecordDao with code 100 for
 * the first page and 101 for later pages, and the listener built in createListener updates the
 * list and the full-screen layout states. The id and create time of the last loaded record are
 * kept as a two-part cursor and sent with each next-page request; both reset to "0" for a new
 * load. createListener runs in onCreate before the DAO receives the listener, and the first load
 * starts in onViewCreated.
 */
package com.evvenix.wallet.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshListView;
import com.evvenix.ui.BaseFragment;
import com.evvenix.wallet.R;
import com.evvenix.wallet.bean.CoinRecordBean;
import com.evvenix.wallet.bean.CoinRecordItemBean;
import com.evvenix.wallet.dao.RecordDao;
import com.evvenix.wallet.ui.adapter.RecordListAdapter;

import java.util.HashMap;
import java.util.List;

public class RecordListFragment extends BaseFragment {

    public static final String BUNDLE_KEY_COIN_TYPE = "BUNDLE_KEY_COIN_TYPE";
    private String TAG = "RecordListFragment";
    private Activity mActivity;
    private IRequestStatusListener mRequestListener;
    /**
     * Money type sent as coin_type; it stays 0 when no arguments are given.
     */
    private int mCoinType = 0;
    private PullToRefreshBase.OnLastItemVisibleListener mLastItemVisibleListener;

    private PullToRefreshListView mListView;
    private FullRelativeLayout mFullRelativeLayout;
    private RecordDao mRecordDao;
    private RecordListAdapter mAdapter;
    private List<CoinRecordItemBean> mRecordList;
    /**
     * Cursor field; a value of "0" also tells onStart that a first-page load is starting.
     */
    private String mLastId = "0";
    private String mLastTime = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();

        createListener();
        mRecordDao = new RecordDao();
        mRecordDao.setListener(mRequestListener);
        if (getArguments() != null) {
            mCoinType = getArguments().getInt(BUNDLE_KEY_COIN_TYPE);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_record_list, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The placeholder views are set before the first request, so onStart can show the loading
        // layout.
        initView(view);
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        // Pull refresh is off, so records load only when the view opens and through the last-item
        // listener.
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnLastItemVisibleListener(mLastItemVisibleListener);
        mAdapter = new RecordListAdapter(mActivity);
        mListView.setAdapter(mAdapter);

        getNewData();
    }

    private void initView(View view) {
        View empty = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_empty, null);
        TextView emptyTv = (TextView)empty.findViewById(R.id.empty_text);
        emptyTv.setText("还没赚到第一桶金~");
        View network = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_no_network, null);

        mFullRelativeLayout = (FullRelativeLayout) view.findViewById(R.id.relative_layout);
        mFullRelativeLayout.setEmptyView(empty);
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);
        mFullRelativeLayout.setNetWorkView(network);
    }

    /**
     * Resets both parts of the cursor so the request asks for the start of the list; for example,
     * after paging to id 812, a new load sends last_id "0" and last_time "0".
     */
    private void getNewData() {
        mLastId = "0";
        mLastTime = "0";

        HashMap<String, String> params = new HashMap<>();
        params.put("params[coin_type]", String.valueOf(mCoinType));
        params.put("params[last_id]", mLastId);
        params.put("params[last_time]", mLastTime);
        mRecordDao.getMyCoinRecord(100, params);
    }

    /**
     * Uses the cursor saved by the last successful response; a failed page leaves it unchanged, so
     * the next last-item event requests the same page again.
     */
    private void getMoreData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("params[coin_type]", String.valueOf(mCoinType));
        params.put("params[last_id]", mLastId);
        params.put("params[last_time]", mLastTime);
        mRecordDao.getMyCoinRecord(101, params);
    }

    private void createListener() {
        mLastItemVisibleListener = new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                getMoreData();
            }
        };

        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int what, BaseBean bean) {
                // If the fragment is detached, the footer is still removed and nothing else
                // touches the views.
                if (!isAdded()) {
                    mListView.removeFooter();
                    return;
                }

                mListView.onRefreshComplete();
                if (what == 100) {
                    if (bean == null) {
                        mFullRelativeLayout.empty();
                        return;
                    }

                    CoinRecordBean recoredBean = (CoinRecordBean) bean;
                    mRecordList = recoredBean.getData();
                    if (mRecordList == null || mRecordList.size() == 0) {
                        mFullRelativeLayout.empty();
                        return;
                    }
                    mFullRelativeLayout.normal();
                    mAdapter.setData(mRecordList);
                    mAdapter.notifyDataSetChanged();
                    // For example, a last record with id 812 and create time 5000 makes the next
                    // page send last_id "812" and last_time "5000".
                    mLastId = mRecordList.get(mRecordList.size() - 1).getId() + "";
                    mLastTime = mRecordList.get(mRecordList.size() - 1).getCreate_time() + "";
                } else if (what == 101) {
                    // A null or empty next page shows the no-more footer and keeps the cursor.
                    if (bean == null) {
                        mListView.showNoMoreFooterView();
                        return;
                    }
                    List<CoinRecordItemBean> items = ((CoinRecordBean) bean).getData();
                    if (items == null || items.size() == 0) {
                        mListView.showNoMoreFooterView();
                        return;
                    }
                    // Only notifyDataSetChanged follows, so the new items reach the adapter only
                    // through the list object given to setData for the first page.
                    mRecordList.addAll(items);
                    mAdapter.notifyDataSetChanged();
                    mLastId = mRecordList.get(mRecordList.size() - 1).getId() + "";
                    mLastTime = mRecordList.get(mRecordList.size() - 1).getCreate_time() + "";
                }
            }

            @Override
            public void onStart(int what) {
                // A cursor of "0" means a first-page load and shows the full loading layout;
                // otherwise a loading footer appears under the list.
                if ("0".equals(mLastId)) {
                    mFullRelativeLayout.loading();
                } else {
                    mListView.showFooterView();
                }
            }

            @Override
            public void onError(VolleyError error, int what) {
                // A failed first page shows the no-network view even if records were already
                // shown; any failure removes the loading footer.
                if (100 == what) {
                    mFullRelativeLayout.network();
                }
                mListView.removeFooter();
            }
        };
    }


}
