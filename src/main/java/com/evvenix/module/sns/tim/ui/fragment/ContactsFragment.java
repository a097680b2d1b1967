/*
 * Shows either the signed-in user's friend list or their blacklist, chosen once from the "type"
 * argument. Requests go through a MessageDao with request code 100 (friends) or 101 (blacklist),
 * sending the version of the last accepted list. Results come back through onStart, onSuccess and
 * onError, which switch between the loading, retry, empty and list views. A login panel replaces
 * the list while signed out, and a connectivity receiver shows or hides a no-network tip on the
 * friends tab.
 */
package com.evvenix.module.sns.tim.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.tim.ui.adapter.BlackListAdapter;
import com.evvenix.module.sns.tim.ui.adapter.FriendListAdapter;
import com.evvenix.module.sns.topic.MessageDao;
import com.evvenix.module.sns.topic.bean.FriendListBean;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;

import java.util.HashMap;

/**
 * 好友
 */
public class ContactsFragment extends AbstractListFragment<FriendListBean> implements IRequestStatusListener,
        IPullToRefreshRetryListener {
    /**
     * Argument key read in init; without arguments the fragment stays on TYPE_FRIENDS.
     */
    public static final String EXTRA_TYPE = "type";
    public static final int TYPE_FRIENDS = 0;
    public static final int TYPE_BLACKLIST = 1;
    public static final String TAG = "ContactsFragment";

    /**
     * Decides which adapter is attached, which request and code (100 or 101) fetchDataList sends,
     * and which empty view is shown.
     */
    private int mType = TYPE_FRIENDS;
    private FriendListAdapter mAdapter;

    private BlackListAdapter mBlackListAdapter;
    private MessageDao mMessageDao;

    /**
     * Last response that was accepted; its version is sent with the next request, and null means
     * nothing has loaded yet, so the loading and retry views are used.
     */
    private FriendListBean mDataList = null;
    private View mUnLoginLayout;
    private Button mLoginBtn;
    private TextView mNoNetworkTip;
    private TextView reLoginTv;
    private BroadcastReceiver mTIMReceiver;
    private View root;

    /**
     * Registered on the activity in initNetReceiver and unregistered in onDestroy; only the
     * friends tab reacts to connectivity changes.
     */
    private BroadcastReceiver mNetReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast can arrive while the fragment is not attached, and updateTipsBar needs
            // the activity.
            if (!isAdded()) {
                return;
            }
            if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                if (mType == TYPE_FRIENDS) {
                    updateTipsBar();
                }
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contact_list, container, false);
        // Inflated without a parent because they are handed to mPullRefreshListView.onStart and
        // onFailure rather than placed in this layout.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        mUnLoginLayout = view.findViewById(R.id.unloginLayout);
        mNoNetworkTip = view.findViewById(R.id.noNetwork);
        mLoginBtn = view.findViewById(R.id.loginBtn);
        reLoginTv = view.findViewById(R.id.reLoginTv);
        buildLayout(view);
        root = view;
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the views found in onCreateView, so it runs only after the view exists.
        init();
        getListView().setDividerHeight(0);
        initNetReceiver();
    }

    @Override
    public void onDestroy() {
        if (null != mTIMReceiver) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mTIMReceiver);
        }
        // Pairs with the registration made in onViewCreated.
        getActivity().unregisterReceiver(mNetReceiver);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Login state may have changed while the fragment was in the background, so the login
        // panel is rechecked on every resume.
        updateLoginLayout();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Refetches each time the tab becomes visible; fetchDataList itself does nothing while
        // signed out.
        if (isVisibleToUser) {
            fetchDataList();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!isAdded()) {
            return;
        }
        updateLoginLayout();
        if (!hidden) {
            fetchDataList();
        }
    }

    private void init() {
        // With no arguments the default TYPE_FRIENDS is kept.
        if (getArguments() != null) {
            mType = getArguments().getInt(EXTRA_TYPE);
        }
        updateLoginLayout();

        mMessageDao = new MessageDao();
        mMessageDao.setListener(this);

        // The list only refreshes from the top; there is no paging, which is why loadOldMsg is
        // empty.
        mPullRefreshListView.removeFooter();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), TopicHelper.EXTERNAL_PAGE_LOGIN,
                        null);
            }
        });
        mAdapter = new FriendListAdapter(getActivity());
        mBlackListAdapter = new BlackListAdapter(getActivity());

        // Only the adapter for the current type is attached, and onSuccess fills the one that
        // matches the request code.
        if (mType == TYPE_FRIENDS) {
            mAdapter = new FriendListAdapter(getActivity());
            getListView().setAdapter(mAdapter);
        } else {
            mBlackListAdapter = new BlackListAdapter(getActivity());
            getListView().setAdapter(mBlackListAdapter);
        }

        fetchDataList();
    }

    private void initNetReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        getActivity().registerReceiver(mNetReceiver, intentFilter);
    }

    private void updateTipsBar() {
        if (NetworkUtils.isConnect(getActivity())) {
            mNoNetworkTip.setVisibility(View.GONE);
        } else {
            mNoNetworkTip.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The null checks let this run even when the views have not been set yet.
     */
    private void updateLoginLayout() {
        if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (null != mUnLoginLayout) {
                mUnLoginLayout.setVisibility(View.GONE);
            }
            if (null != mPullRefreshListView) {
                mPullRefreshListView.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != mUnLoginLayout) {
                mUnLoginLayout.setVisibility(View.VISIBLE);
            }
            if (null != mPullRefreshListView) {
                mPullRefreshListView.setVisibility(View.GONE);
            }
        }
    }

    private void fetchDataList() {

        // While signed out nothing is requested. The stored version is reset to 0, so the first
        // fetch after the next login sends 0 instead of the previous version.
        if (!AppEngine.getInstance().getUserInfoHelper().isLogin()) {
            if (mDataList != null) {
                mDataList.setVersion(0);
            }
            return;
        }

        // Example: before any data, params[version] is "0". After a response with version 5 is
        // accepted, the next refresh sends "5".
        long version = mDataList != null ? mDataList.getVersion() : 0;
        HashMap<String, String> map = new HashMap<>();
        if (mType == TYPE_FRIENDS) {
            map.put("params[version]", String.valueOf(version));
            // The code 100 comes back unchanged in onStart, onSuccess and onError to tell the two
            // requests apart.
            mMessageDao.getFriendList(map, 100);
        } else {
            map.put("params[version]", String.valueOf(version));
            mMessageDao.getBlackList(map, 101);
        }
    }

    @Override
    protected void loadNewMsg() {
        fetchDataList();
    }

    @Override
    protected void loadOldMsg() {
    }

    @Override
    protected void listViewItemClick(AdapterView parent, View view, int position, long id) {
        try {
            // The position indexes mDataList's items directly. A null list or an out-of-range
            // position throws, and the catch below ignores the click. Both list types open the
            // user's home page.
            FriendListBean.FriendBean data = mDataList.getData().get(position);

            Bundle bundle = new Bundle();
            bundle.putString("user_id", data.getId());
            AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), TopicHelper.EXTERNAL_PAGE_USERHOME,
                    bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public FriendListBean getList() {
        // The base list logic and the callbacks below treat null as "nothing loaded yet".
        return mDataList;
    }

    @Override
    public void onSuccess(int code, BaseBean result) {
        if (!isAdded()) {
            return;
        }
        // A null result stops the refresh indicator. The retry view is shown only when no list
        // exists yet, so an already shown list stays on screen.
        if (result == null) {
            mPullRefreshListView.onRefreshComplete();
            if (getList() == null) {
                mPullRefreshListView.onFailure(mRetryView, this, mLastId);
            }
            return;
        }
        try {
            //必须移除掉上拉加载
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.removeFooter();
            // The empty view matching the current type is reapplied after every response.
            setEmptyView();
            switch (code) {
                case 100:
                    FriendListBean friendListBean = (FriendListBean) result;
                    // The list and its version are replaced only when the code is "200" and
                    // is_update() is true. Any other response keeps the old data and version, so
                    // the next request sends the same version again.
                    if (null != friendListBean && "200".equals(friendListBean.getCode()) &&
                            friendListBean.is_update()) {
                        mDataList = friendListBean;
                        mAdapter.setDataList(mDataList.getData());
                    }
                    break;
                case 101:
                    FriendListBean blackListBean = (FriendListBean) result;
                    if (null != blackListBean && "200".equals(blackListBean.getCode()) && blackListBean.is_update()) {
                        mDataList = blackListBean;
                        mBlackListAdapter.setDataList(mDataList.getData());
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(int code) {
        // The full-screen loading view is shown only on the first load; a pull-to-refresh over
        // existing data keeps the list visible.
        switch (code) {
            case 100:
                if (getList() == null) {
                    mPullRefreshListView.onStart(mLoadingView, "0");
                }
                break;
            case 101:
                if (getList() == null) {
                    mPullRefreshListView.onStart(mLoadingView, "0");
                }
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int code) {
        if (!isAdded()) {
            return;
        }
        // Both request codes behave the same: the retry view appears only when nothing is loaded,
        // and the refresh indicator is always stopped.
        switch (code) {
            case 100:
                if (getList() == null) {
                    mPullRefreshListView.onFailure(mRetryView, this, mLastId);
                }
                mPullRefreshListView.onRefreshComplete();
                break;
            case 101:
                if (getList() == null) {
                    mPullRefreshListView.onFailure(mRetryView, this, mLastId);
                }
                mPullRefreshListView.onRefreshComplete();
                break;
        }
    }

    private void setEmptyView() {
        // Friends and blacklist use different images and texts, each with a day and a night
        // drawable picked by ThemeUtil.isNight().
        if (mType == TYPE_FRIENDS) {
            if (ThemeUtil.isNight()) {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),
                        R.drawable.square_no_attention_night, getString(R.string.no_friend)));
            } else {
                mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(),
                        R.drawable.square_no_attention, getString(R.string.no_friend)));
            }
        } else {
            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), ThemeUtil.isNight() ?
                            R.drawable.no_data_night : R.drawable.no_data,
                    getString(R.string.no_blacklist)));
        }
    }

    @Override
    public void onRequestRetry() {
        fetchDataList();
    }

    @Override
    public void onRequestLoadMoreRetry() {

    }

    /**
     * Public, so other code can call it to reapply theme attributes b_3, t_4, t_2 and b_14 to the
     * root, tip, button and relogin text. Only the friend adapter is redrawn.
     */
    public void onThemeChanged() {
        TypedValue typedValue = new TypedValue();
        getActivity().getTheme();
        ThemeUtil.setBackGroundColor(R.attr.b_3, typedValue, root);
        int fontColor = ThemeUtil.getTextColor(getActivity(), R.attr.t_4, typedValue);
        mNoNetworkTip.setTextColor(fontColor);
        mLoginBtn.setTextColor(fontColor);
        ThemeUtil.setTextColor(R.attr.t_2, typedValue, reLoginTv);
        ThemeUtil.setBackGroundColor(R.attr.b_14, typedValue, mNoNetworkTip);
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The retry icon is swapped by hand because mRetryView lives outside this layout and is
        // not styled with it.
        if (ThemeUtil.isNight()) {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(R.drawable.failed_to_load_night);
        } else {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(R.drawable.failed_to_load);
        }
    }
}
