/*
 * Shows a paged list of card records fetched through RecordDao, loading more as the user reaches
 * the last item. onCreate builds the listeners and hands the request listener to the DAO before
 * onViewCreated sets up the list and asks for the first page, so a response always finds its
 * listener. Requests use id 100 for the first page and 101 for later pages, and each sends the
 * last_id and last_time cursors. The shared request listener branches on that id, fills the
 * adapter and moves the cursors to the last record received.
 */
package com.evvenix.wallet.wallet.props;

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
import com.evvenix.wallet.bean.CardRecordBean;
import com.evvenix.wallet.dao.RecordDao;
import com.evvenix.wallet.ui.adapter.CardRecordListAdapter;

import java.util.HashMap;
import java.util.List;

public class PropDetailListFragment extends BaseFragment {

    /**
     * Argument key whose int value is read into mCoinType in onCreate; without arguments the type
     * stays 0.
     */
    public static final String BUNDLE_KEY_COIN_TYPE = "BUNDLE_KEY_COIN_TYPE";
    private String TAG = PropDetailListFragment.class.getSimpleName();
    private PullToRefreshListView mListView;
    private CardRecordListAdapter mAdapter;
    private RecordDao mRecordDao;
    private IRequestStatusListener mRequestListener;
    private FullRelativeLayout mFullRelativeLayout;
    private Activity mActivity;
    private List<CardRecordBean.CardDetailBean> mRecordList;
    private int mCoinType = 0;
    /**
     * "0" in mLastId marks that no page has loaded yet, and onStart checks it to pick the
     * full-screen loading view over the list footer.
     */
    private String mLastId = "0";
    private String mLastTime = "0";

    private PullToRefreshBase.OnLastItemVisibleListener mLastItemVisibleListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mActivity = getActivity();
        createListener();

        mRecordDao = new RecordDao();
        mRecordDao.setListener(mRequestListener);
        if (this.getArguments() != null) {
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

        initView(view);

        // Pull gestures are disabled, so the only trigger for more data is the last item becoming
        // visible.
        mListView = (PullToRefreshListView) view.findViewById(R.id.list_view);
        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
        mListView.setOnLastItemVisibleListener(mLastItemVisibleListener);

        mAdapter = new CardRecordListAdapter(mActivity);

        mListView.setAdapter(mAdapter);

        getNewData();
    }

    /**
     * Prepares the FullRelativeLayout's empty view (with its own message), loading view and
     * no-network view, which the request listener later switches between.
     */
    private void initView(View view) {
        View emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_empty, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.empty_text);
        emptyText.setText("你还没有道具额~");

        View equipmentView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_view_no_network, null);

        mFullRelativeLayout = (FullRelativeLayout) view.findViewById(R.id.relative_layout);
        mFullRelativeLayout.setEmptyView(emptyView);
        mFullRelativeLayout.setProgressView(R.layout.layout_view_loading);
        mFullRelativeLayout.setNetWorkView(equipmentView);
    }


    /**
     * Resets both cursors to "0" before sending, so the server is asked for the first page and
     * onStart shows the full loading view.
     */
    private void getNewData() {
        mLastId = "0";
        mLastTime = "0";
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[last_id]", mLastId);
        params.put("params[last_time]", mLastTime);
        mRecordDao.getMyCardRecord(100, params);
    }

    /**
     * Sends the cursors left by the previous response: if the last record had id 57 and
     * create_time 1500, this sends "57" and "1500" under request id 101.
     */
    private void getMoreData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[last_id]", mLastId);
        params.put("params[last_time]", mLastTime);
        mRecordDao.getMyCardRecord(101, params);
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
            public void onSuccess(int id, BaseBean bean) {

                // A response can arrive after the fragment is detached; then only the footer is
                // removed and no data or state view is touched.
                if (!isAdded()) {
                    mListView.removeFooter();
                    return;
                }

                mListView.onRefreshComplete();

                if (id == 100) {
                    if (bean == null) {
                        mFullRelativeLayout.empty();
                        return;
                    }

                    CardRecordBean cardBean = (CardRecordBean) bean;
                    mRecordList = cardBean.getData();
                    if (mRecordList == null || mRecordList.size() == 0) {
                        mFullRelativeLayout.empty();
                        return;
                    }

                    mFullRelativeLayout.normal();

                    mAdapter.setData(mRecordList);
                    mAdapter.notifyDataSetChanged();

                    // The cursors come from the last record of the page so the next 101 request
                    // continues after it; concatenating with "" turns the values into the strings
                    // the params map holds.
                    mLastId = mRecordList.get(mRecordList.size() - 1).getId() + "";
                    mLastTime = mRecordList.get(mRecordList.size() - 1).getCreate_time() + "";

                } else if (id == 101) {
                    // A null or empty later page means nothing more to load, so the no-more footer
                    // is shown and the loaded records stay as they are.
                    if (bean == null) {
                        mListView.showNoMoreFooterView();
                        return;
                    }

                    CardRecordBean cardBean = (CardRecordBean) bean;
                    List<CardRecordBean.CardDetailBean> list = cardBean.getData();

                    if (list == null || list.size() == 0) {
                        mListView.showNoMoreFooterView();
                        return;
                    }

                    mRecordList.addAll(list);
                    mAdapter.notifyDataSetChanged();

                    mLastId = mRecordList.get(mRecordList.size() - 1).getId() + "";
                    mLastTime = mRecordList.get(mRecordList.size() - 1).getCreate_time() + "";
                }
            }

            @Override
            public void onStart(int id) {
                // mLastId is "0" only until the first page sets it, so the first load shows the
                // full loading view and later loads show the list footer.
                if ("0".equals(mLastId)) {
                    mFullRelativeLayout.loading();
                } else {
                    mListView.showFooterView();
                }

            }

            @Override
            public void onError(VolleyError volleyError, int errorId) {
                // Only a failed first page switches the whole area to the no-network view; a
                // failed later page just drops its footer and keeps the loaded records.
                if (100 == errorId) {
                    mFullRelativeLayout.network();
                }

                mListView.removeFooter();
            }
        };
    }


}
