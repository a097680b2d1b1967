/*
 * Shows a list of reward entries in a pull-to-refresh list, loaded one page at a time through
 * GuessDao. The fragment builds its own request listener in onCreate and registers it on the DAO,
 * so every response arrives in that one listener. The listener branches on the request code it
 * gets back: 100 marks the first page and 101 marks a following page. The first page replaces the
 * list and drives a loading, retry or hidden state view. Each later page is appended and uses the
 * sort value of the last entry as the cursor for the next request.
 */
package com.evvenix.module.guess.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.LastRewardBean;
import com.evvenix.module.guess.bean.LastRewardListBean;
import com.evvenix.module.guess.ui.adapter.LastRewardAdapter;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.List;

public class LastRewardFragment extends AbstractListFragment {
    /**
     * Fixed tag passed with every list request from this fragment.
     */
    private final String mTag = "LastRewardFragment";
    private RelativeLayout mStateView;
    private GuessDao mGuessDao;
    private List<LastRewardBean> mLastRewardList;
    private LastRewardAdapter mAdapter;

    /**
     * Set when a 101 request starts and cleared when it succeeds or fails, so only one older-page
     * request runs at a time.
     */
    private boolean mIsLoading = false;
    /**
     * Paging cursor, taken from the sort value of the last loaded entry; null until the first page
     * arrives.
     */
    private String mLastId;
    private IRequestStatusListener mRequestListener;
    private Activity mActivity;

    /**
     * The listener must exist before it is set on the DAO, so createListener runs before the DAO
     * is built.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        createListener();
        mGuessDao = new GuessDao(mActivity);
        mGuessDao.setListener(mRequestListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The state view, loading view and retry view are set up here, before onViewCreated sends
        // the first request whose onStart shows the loading view.
        mView = inflater.inflate(R.layout.fragment_last_reward, null);
        buildLayout(mView);
        buildListAdapter();
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // First request: code 100 with cursor "0" loads the list from the start.
        mGuessDao.getLastRewardList(100, mTag, "0", false);
    }

    @Override
    protected void initTitle(View view) {
        super.initTitle(view);
    }

    /**
     * mLoadingView and mRetryView are inflated once and reused, and are swapped in and out of
     * mStateView by the show and dismiss helpers.
     */
    @Override
    protected void buildLayout(View view) {
        super.buildLayout(view);
        mStateView = (RelativeLayout) view.findViewById(R.id.rewards_rank_emptyview);
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        mRetryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the retry view sends the same first-page request again, so a success
                // replaces the list rather than appending to it.
                mGuessDao.getLastRewardList(100, mTag, "0", false);
            }
        });
        // Pulling is turned off, so older pages are only requested through loadOldMsg.
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);

    }

    @Override
    protected void buildListAdapter() {
        super.buildListAdapter();
        mAdapter = new LastRewardAdapter(mActivity);
        this.mPullRefreshListView.setAdapter(mAdapter);
    }

    @Override
    protected void loadNewMsg() {

    }

    /**
     * Ignored while an older-page request is in flight. If no cursor has been stored yet, it falls
     * back to "0", the same cursor the first page uses.
     */
    @Override
    protected void loadOldMsg() {
        if (mIsLoading) {
            return;
        }
        if (TextUtils.isEmpty(mLastId)) {
            mLastId = "0";
        }
        mGuessDao.getLastRewardList(101, mTag, mLastId, false);
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {

    }

    /**
     * Each state helper clears mStateView first, so the loading and retry views never show at the
     * same time.
     */
    private void showLoadingState() {
        if (mStateView == null) {
            return;
        }
        mStateView.removeAllViews();
        mStateView.setGravity(Gravity.CENTER);
        mStateView.addView(mLoadingView);
        mStateView.setVisibility(View.VISIBLE);
    }

    private void showErrorState() {
        if (mStateView == null) {
            return;
        }
        mStateView.removeAllViews();
        mStateView.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView = (ImageView) mRetryView.findViewById(R.id.try_icon);
        ThemeUtil.setBackGroundResource(R.attr.failed_to_load, imageView);
        mStateView.addView(mRetryView);
        mStateView.setVisibility(View.VISIBLE);
        mRetryView.setClickable(true);
    }

    private void dismissStateView() {
        if (mStateView == null) {
            return;
        }
        mStateView.removeAllViews();
        mStateView.setVisibility(View.GONE);
    }

    /**
     * Request code 100 drives the state view, and 101 drives only the mIsLoading flag and the list
     * footer.
     */
    private void createListener() {
        mRequestListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int resultCode, BaseBean baseBean) {
                switch (resultCode) {
                    case 100: {
                        dismissStateView();
                        if (baseBean == null) {
                            return;
                        }
                        // The cast assumes the DAO delivers a LastRewardListBean for this request.
                        LastRewardListBean lastRewardListBean = (LastRewardListBean) baseBean;
                        mLastRewardList = lastRewardListBean.getData();
                        // An empty first page leaves the adapter and the cursor unchanged.
                        if (mLastRewardList == null || mLastRewardList.size() == 0) {
                            return;
                        }
                        if (mAdapter != null) {
                            mAdapter.setListData(mLastRewardList);
                            mAdapter.notifyDataSetChanged();
                        }
                        // Compares the loaded count with the server's list_size. For example,
                        // total 50 and current 20 removes the footer, while total 20 and current
                        // 20 shows the load-fail footer.
                        int total = lastRewardListBean.getList_size();
                        int current = mLastRewardList.size();
                        if (current < total) {
                            mPullRefreshListView.removeFooter();
                        } else {
                            mPullRefreshListView.showLoadFailFooterView();
                        }
                        // The last entry's sort becomes the cursor for the next 101 request.
                        LastRewardBean last = mLastRewardList.get(mLastRewardList.size() - 1);
                        if (last != null) {
                            mLastId = last.getSort();
                        }
                    }
                    break;
                    case 101: {
                        mIsLoading = false;
                        if (baseBean == null) {
                            mPullRefreshListView.removeFooter();
                            return;
                        }
                        LastRewardListBean lastRewardListBean = (LastRewardListBean) baseBean;
                        List<LastRewardBean> list = lastRewardListBean.getData();
                        if (list == null || list.size() == 0) {
                            return;
                        }
                        // Appends to the list stored by the first page, so this case relies on a
                        // 100 response having set mLastRewardList.
                        mLastRewardList.addAll(list);
                        if (mAdapter != null) {
                            mAdapter.setListData(mLastRewardList);
                            mAdapter.notifyDataSetChanged();
                        }
                        int total = lastRewardListBean.getList_size();
                        // Here only the size of the new page is compared with list_size, not the
                        // accumulated total.
                        int current = list.size();
                        if (current < total) {

                            mPullRefreshListView.removeFooter();
                        } else {
                            mPullRefreshListView.showLoadFailFooterView();
                        }
                        LastRewardBean last = mLastRewardList.get(mLastRewardList.size() - 1);
                        if (last != null) {
                            mLastId = last.getSort();
                        }
                    }
                    break;
                }
            }

            @Override
            public void onStart(int resultCode) {
                switch (resultCode) {
                    case 100: {
                        showLoadingState();
                    }
                    break;
                    case 101: {
                        mIsLoading = true;
                    }
                    break;
                }
            }

            // A failed first page shows the retry view. A failed older page only clears the flag
            // so loadOldMsg can try again.
            @Override
            public void onError(VolleyError error, int resultCode) {
                switch (resultCode) {
                    case 100:
                        showErrorState();
                        break;
                    case 101:
                        mIsLoading = false;
                        break;
                }
            }
        };
    }

    /**
     * Returns null; the list data lives in mLastRewardList and the adapter instead.
     */
    @Override
    public ListBean getList() {
        return null;
    }

}
