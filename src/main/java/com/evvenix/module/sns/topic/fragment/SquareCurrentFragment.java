/*
 * Shows a pull-to-refresh feed list in one of two modes, picked by the "from_user_fav" argument: a
 * paged list of favourites, or the current square feed with adverts mixed in. Pull gestures,
 * retries and the first lazy load all go through initTopicList, which asks TopicDao for the list
 * under request code 100. TopicDao then calls back onStart, onSuccess or onError on this fragment,
 * which updates the adapter, the footer and mTopicListBean. mFetchingList lets only one list
 * request run at a time, and mRefreshPending replays a refresh that arrived during one.
 * FeedsListHelper shares the DAO and reads the loaded list back through getList and getFeeds.
 */
package com.evvenix.module.sns.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.UserAccessController;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.helper.UpDownCacheHelper;
import com.evvenix.module.sns.topic.FeedsListHelper;
import com.evvenix.module.sns.topic.SquareAdvertHelper;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.TopicSendActivity;
import com.evvenix.module.sns.topic.adapter.FeedsListAdapter;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.widget.RefreshButton;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.pullToRefresh.IPullToRefreshRetryListener;
import com.evvenix.support.lib.pullToRefresh.PullToRefreshBase;
import com.evvenix.support.lib.pullToRefresh.ui.AbstractListFragment;
import com.evvenix.ui.TabRefreshable;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as the TopicDao listener, the retry listener of the pull list, the advert show listener of
 * the adapter and the list source for FeedsListHelper, so most of its methods are entry points
 * called by those objects.
 */
public class SquareCurrentFragment extends AbstractListFragment<FeedsListBean>
        implements AdvertItemShowListener, FeedsListHelper.FeedListGeter, IRequestStatusListener, IPullToRefreshRetryListener, TabRefreshable {
    /**
     * Loads advert data for "FEEDS_MODE", reports advert impressions and is released in onDestroy.
     */
    private AdvertManager mAdvertManager;
    public static final String TAG = "SquareCurrentFragment";

    /**
     * Holds the last list response; after a page is appended its data is replaced by the adapter's
     * full list, so the last item gives the cursor for the next page.
     */
    private FeedsListBean mTopicListBean = null;
    private TopicDao mTopicDao = null;
    private FeedsListAdapter mTopicListAdapter = null;

    /**
     * Position sent with the topic-actions request (code 104), so that its response updates the
     * same item.
     */
    private int mCurrPos = 0;
    private boolean mFetchingList = false;// 防止网络慢的时候，用户多次上拉/下拉，造成重复的异步任务
    /**
     * Set when a pull-down refresh arrives while a list request runs; runPendingRefresh starts
     * that refresh once a code 100 response or error clears mFetchingList.
     */
    private boolean mRefreshPending = false;

    /**
     * Page number sent only in favourites mode; reset to 0 on a refresh and raised after each
     * non-empty appended page.
     */
    private int mPage = 0;
    /**
     * Cleared when an appended page comes back empty, which stops loadOldMsg until the next
     * successful list response sets it again.
     */
    private boolean hasMoreData = true;
    protected RefreshButton mRefreshButton;
    /**
     * True when the favourites list is shown; this disables pulling, adverts and the no-network
     * banner.
     */
    private Boolean from_user_fav = false;
    private FeedsListHelper mFeedsListHelper;
    private TextView mNoNetwork;
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean isLazyLoadExecuted; // 保证只执行一次数据加载操作
    private boolean isVisible; // 标识fragment是否对用户可见

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The DAO reports every request result back to this fragment, so the DAO must have its
        // listener before any request is made.
        mTopicDao = new TopicDao(getActivity());
        mTopicDao.setListener(this);
        mAdvertManager = new AdvertManager(getActivity());
        Bundle bundle = getArguments();
        // With no arguments, the fragment shows the current feed.
        if (bundle != null)
            from_user_fav = bundle.getBoolean("from_user_fav");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hot_square, container,
                false);
        mNoNetwork = (TextView) mView.findViewById(R.id.noNetwork);
        // The loading and retry views are inflated without a parent, because the pull list places
        // them itself in onStart and onFailure.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(
                R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(
                R.layout.global_retry_loading, null);
        mRefreshButton = (RefreshButton) mView
                .findViewById(R.id.list_refresh_btn);
        buildLayout(mView);
        init();
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mTopicListAdapter != null) {
            mTopicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The lazy load needs the view, so it can only run after this flag is set.
        isViewPrepared = true;
        onLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Example: if the hint becomes true before the view exists, onLazyLoad does nothing;
        // onViewCreated later calls it again and the load runs then.
        this.isVisible = isVisibleToUser;
        onLazyLoad();
    }

    private void onLazyLoad() {
        // The first load asks for cached data (isFromCache true); later pulls and retries pass
        // false.
        if (!isLazyLoadExecuted && isViewPrepared && isVisible) {
            // 调用数据加载操作
            // 最后改变数据加载完毕的标识
            initTopicList(mLastId, true);
            mAdvertManager.requstAdvertData("FEEDS_MODE");
            // Set only after the request starts, so that later visibility changes do not load
            // again.
            isLazyLoadExecuted = true;
        }
    }

    /**
     * Shows the no-network banner when there is no connection; public, so that the host can call
     * it again when connectivity changes.
     */
    public void onNetworkChanged() {
        if (mNoNetwork == null) return;
        // The favourites list never shows the banner.
        if (from_user_fav) {
            mNoNetwork.setVisibility(View.GONE);
            return;
        }
        if (NetworkUtils.isConnect(getActivity())) {
            mNoNetwork.setVisibility(View.GONE);
        } else {
            mNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    private void init() {
        // Sets the banner's starting state from the current connection.
        onNetworkChanged();
        mPullRefreshListView.setOnPullRefreshRetryListener(this);
        if (from_user_fav) {
            // Favourites mode turns off both pull gestures, so it only reloads through a retry.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        }
        UiUtils.getScreenWidth(getActivity());

        mFeedsListHelper = new FeedsListHelper(getActivity(), this, mTopicDao);

        mTopicListAdapter = new FeedsListAdapter(getActivity(),
                mFeedsListHelper);

        mTopicListAdapter.setAdvertItemShowListener(this);
        mPullRefreshListView.setAdapter(mTopicListAdapter);
        // Tapping the refresh button starts a pull-down refresh programmatically, which leads to
        // loadNewMsg.
        mRefreshButton.init(getActivity(),
                new RefreshButton.OnButtonClickListener() {
                    @Override
                    public void onButtonClick(View v) {
                        mPullRefreshListView.setRefreshing(true);
                    }
                });

        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The refresh button tracks scrolling only in the current-feed mode.
                if (!from_user_fav)
                    mRefreshButton.onListScroll(view, firstVisibleItem,
                            visibleItemCount, totalItemCount);
            }
        });
    }


    @Override
    protected void listViewItemClick(AdapterView<?> adapterView, View view,
                                     int position, long id) {

    }

    @Override
    public void reportItem(String type, int position) {
        // Looks up the advert shown at this list position in the helper's advert map and reports
        // its impression.
        if (mAdvertManager != null && mFeedsListHelper.getAdvertMapFeeds() != null){
            mAdvertManager.reportShowEvent(mFeedsListHelper.getAdvertMapFeeds().get(position));
        }
    }

    private void initTopicList(String sort, boolean isFromCache) {
        // Drops the call while a list request is still running, so slow networks cannot start
        // duplicate requests.
        if (mFetchingList) {
            return;
        }
        mFetchingList = true;
        HashMap<String, String> params = new HashMap<String, String>();
        if (from_user_fav) {
            // Favourites are paged by page number, while the current feed is paged by the sort
            // value of the last loaded item.
            params.put("params[page]", String.valueOf(mPage));
            mTopicDao.getSquareListFav(params, 100,
                    isFromCache);
        } else {
            params.put("params[dynamicTopicId]", "0");
            params.put("params[gender]", "0");
            params.put("params[serviceAreaId]", "0");
            // "0" asks for the first page; otherwise this is the last loaded item's sort value.
            params.put("params[sort]", sort);
            mTopicDao.getSquareListCurrent(params,
                    100, isFromCache);
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    protected void loadNewMsg() {
        // A refresh asked for while a list request runs is started once that request ends.
        if (mFetchingList) {
            mRefreshPending = true;
            return;
        }
        // Resets both cursors, so onSuccess treats the response as a new first page and replaces
        // the list instead of appending.
        mLastId = "0";
        mPage = 0;

        initTopicList(mLastId, false);
        mAdvertManager.requstAdvertData("FEEDS_MODE");
    }

    /**
     * Called after each code 100 response or error; it starts at most one deferred refresh and
     * clears the flag first.
     */
    private void runPendingRefresh() {
        if (mRefreshPending && !mFetchingList) {
            mRefreshPending = false;
            loadNewMsg();
        }
    }

    /**
     * 上拉加载更多
     */
    @Override
    protected void loadOldMsg() {
        // No request while a list request runs, when the end was reached or when nothing has been
        // loaded yet, since there would be no last item for the cursor.
        if (mFetchingList || !hasMoreData || mTopicListBean == null
                || mTopicListBean.getSize() <= 0) {
            return;
        }
        // The footer shows progress until onSuccess or onError removes it.
        mPullRefreshListView.showFooterView();

        // Example: with 20 items loaded, item 19's sort value becomes mLastId and is sent as
        // "params[sort]".
        mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1)
                .getSort();
        initTopicList(mLastId, false);
    }

    @Override
    public FeedsListBean getList() {

        return mTopicListBean;
    }

    @Override
    public List<FeedsBean> getFeeds() {
        return mTopicListBean.getData();
    }

    @Override
    public void onSuccess(int requestCode, BaseBean returnInfo) {
        // Ignores responses that come back after the fragment is detached from its activity.
        if (!isAdded())
            return;
        if (returnInfo == null) {// 不让他崩溃,只能强制刷新列表
            mFetchingList = false;

            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.removeFooter();
            // A null response still ends the list request, so a deferred refresh can run.
            if (requestCode == 100) {
                runPendingRefresh();
            }
            return;
        }
        try {
            switch (requestCode) {
                case 100:
                    try {
                        mFetchingList = false;
                        mPullRefreshListView.onRefreshComplete();
                        mPullRefreshListView.removeFooter();
                        // The empty view is set on each list response so that it matches the
                        // current day or night theme.
                        if (ThemeUtil.isNight()){
                            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.square_no_attention_night,
                                    from_user_fav ? "收藏些什么吧\n为了那一瞬间的触动" : getString(R.string.feed_empty)));
                        }else {
                            mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.square_no_attention,
                                    from_user_fav ? "收藏些什么吧\n为了那一瞬间的触动" : getString(R.string.feed_empty)));
                        }
                        // Pull-down stays enabled after the first response in the current feed;
                        // favourites mode keeps its disabled state.
                        if (!from_user_fav) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        FeedsListBean datas = (FeedsListBean) returnInfo;
                        List<FeedsBean> returnList = datas.getData();
                        // Re-enabled on each response; the empty-page branch below clears it
                        // again.
                        hasMoreData = true;
                        mTopicListBean = datas;

                        // With mLastId "0" the current feed was refreshed: adverts are rebuilt
                        // from offset 0, the list is replaced, and the method returns before the
                        // merging step below.
                        if (!from_user_fav && ("0".equals(mLastId)
                                || mTopicListBean == null)) {
                            // The advert map is keyed by list position, so old entries must be
                            // cleared before the list is replaced.
                            mFeedsListHelper.getAdvertMapFeeds().clear();
                            SquareAdvertHelper.insertAdvertDataIntoList(mAdvertManager, mFeedsListHelper.getAdvertMapFeeds(),
                                    mTopicListBean.getData(), 0);
                            mTopicListAdapter.setDataList(mTopicListBean
                                    .getData());
                            mPullRefreshListView.removeFooter();
                            runPendingRefresh();
                            return;
                        } else {
                            // An empty appended page marks the end of the list and shows the
                            // no-more footer.
                            if (returnList.isEmpty()) {
                                mPullRefreshListView.showNoMoreFooterView();
                                hasMoreData = false;
                            } else {
                                // 添加广告数据
                                int size = mTopicListAdapter.getList().size();
                                if (!from_user_fav){
                                    SquareAdvertHelper.insertAdvertDataIntoList(mAdvertManager, mFeedsListHelper.getAdvertMapFeeds(),
                                            returnList, size);
                                }
                                mTopicListAdapter.addDataList(returnList);
                                // mPage counts pages that returned data, so it stays the same
                                // after an empty page.
                                mPage++;
                            }
                        }
                        // Copies the adapter's full list into the bean, so getList, getFeeds and
                        // the next cursor see every loaded item, not just the last page.
                        mTopicListBean.getData().clear();
                        mTopicListBean.getData().addAll(
                                mTopicListAdapter.getList());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Runs even when processing above threw, since mFetchingList was already
                    // cleared at the start of this case.
                    runPendingRefresh();
                    break;
                // Response to fetchTopicActions from updateUpDownStatus; it is applied to the
                // position stored in mCurrPos.
                case 104:
                    try {
                        TopicActionBean data = (TopicActionBean) returnInfo;
                        updateActionsToItem(mCurrPos, data);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Response to an up-vote made through FeedsListHelper; the topic at the helper's
                // current position is recorded in the up/down cache before the list item is
                // updated.
                case FeedsListHelper.REQUEST_CODE_UP:
                    try {
                        UpDownCacheHelper.addTopicActionData(mTopicListBean.getData().get(mFeedsListHelper.getCurPos()).getId(), 0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        updateListViewItem(returnInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart(int requestCode) {
        switch (requestCode) {
            case 100:
                // The full loading view is shown only before any list has loaded; later requests
                // use the pull header or footer.
                if (mTopicListBean == null) {
                    mPullRefreshListView.onStart(mLoadingView, "" + mLastId);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // Cleared for any request code, so a failed request of any kind lets list requests start
        // again.
        mFetchingList = false;
        switch (requestCode) {
            case 100:
                mPullRefreshListView.onRefreshComplete();
                // Shows the retry view; its retry calls onRequestRetry or onRequestLoadMoreRetry.
                mPullRefreshListView.onFailure(mRetryView, this, mLastId);
                runPendingRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A result with data after sending a topic starts a pull-down refresh.
            case CODE_SEND_TOPIC:
                if (data != null) {
                    refreshing();
                }
                break;
            case CODE_TOPIC_DETAIL:
                // CODE_RESULT_DEL_TOPIC removes the item at the returned position. This branch
                // reads data without a null check.
                if (resultCode == CODE_RESULT_DEL_TOPIC) {
                    refreshTopicList(data.getIntExtra("pos", 0));
                } else if (data != null) {
                    // Other returns with data reload the returned item's actions, such as up/down
                    // state.
                    updateUpDownStatus(data.getIntExtra("pos", 0));
                } else if (mPullRefreshListView != null
                        && mTopicListAdapter != null) {
                    mTopicListAdapter.notifyDataSetChanged();
                }
                break;
            // Return from a login requested before an up-vote; the vote is made only if the user
            // is now logged in.
            case UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_UP:
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    activityOnUpItem(data.getStringExtra("topicid"));
                }
                break;
            case UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_SEND:
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    Intent intent = new Intent(getActivity(), TopicSendActivity.class);
                    // CODE_SEND_TOPIC makes the result come back to its case above, which
                    // refreshes the list.
                    ActivityUtils.next(getActivity(), intent, CODE_SEND_TOPIC);
                }
                break;
            // Only redraws the rows from the adapter's current data.
            case 9001:
                if (mPullRefreshListView != null && mTopicListAdapter != null) {
                    mTopicListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    private void updateListViewItem(BaseBean result) {
        // The helper updates the item in the shared list; redrawing and refreshing the first-page
        // cache follow.
        mFeedsListHelper.updateListViewItem(result);
        mTopicListAdapter.notifyDataSetChanged();
        // Rewrites the cached first page of the current feed with the same fixed parameters as
        // initTopicList.
        updateTopicCache("0");
    }

    private void updateActionsToItem(int itemindex, TopicActionBean data) {
        mFeedsListHelper.updateActionsToItem(itemindex, data);
        mTopicListAdapter.notifyDataSetChanged();
    }

    public void activityOnUpItem(String topicid) {
        mFeedsListHelper.activityOnUpItem(topicid);
    }

    public void refreshing() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setRefreshing(true);
        }
    }

    public void updateUpDownStatus(int index) {
        if (getList() == null || getList().getData() == null || getList().getData().size() <= index) {
            return;
        }
        // Checked against the loaded list first, so an index outside it sends no request.
        this.mCurrPos = index;
        String topicid = getList().getData().get(index).getId();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[topicId]", topicid);
        mTopicDao.fetchTopicActions(params, 104,
                false, true);
    }

    private void updateTopicCache(String sort) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("params[dynamicTopicId]", "0");
        params.put("params[gender]", "0");
        params.put("params[serviceAreaId]", "0");
        params.put("params[sort]", sort);
        mTopicDao.updateFeedsCache(params);
    }

    public void refreshTopicList(int index) {
        // The bean's data and the adapter's list can be the same object; the item is removed from
        // the adapter's list only when it is a separate list, so that one item is not removed
        // twice.
        if (getList().getData().size() > index) {
            getList().getData().remove(index);
            if (mTopicListAdapter != null
                    && mTopicListAdapter.getList() != getList().getData()
                    && mTopicListAdapter.getList().size() > index) {
                mTopicListAdapter.getList().remove(index);
            }
        }
        if (mTopicListAdapter != null)
            mTopicListAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRequestRetry() {
        // A retry of the first load starts again from the first page.
        mLastId = "0";
        mPage = 0;
        mPullRefreshListView.showFooterView();
        initTopicList(mLastId, false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // A load-more retry rebuilds the cursor from the last loaded item, or starts from the
        // first page when nothing is loaded.
        if (mTopicListBean != null && mTopicListBean.getSize() != 0) {
            mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1)
                    .getSort();
        } else {
            mLastId = "0";
            mPage = 0;
        }
        mPullRefreshListView.showFooterView();
        initTopicList(mLastId, false);
    }

    @Override
    public void onThemeChange() {
        TypedValue typedValue = new TypedValue();
        ThemeUtil.setBackGroundResource(R.attr.b_3, typedValue, mView
                .findViewById(R.id.square_view_fl));
        ThemeUtil.setTextColor(R.attr.t_4, typedValue, mNoNetwork);
        if (mTopicListAdapter != null) {
            mTopicListAdapter.notifyDataSetChanged();
        }
        // The retry view is detached, so its icon is switched here by hand.
        if (ThemeUtil.isNight()) {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(
                    R.drawable.failed_to_load_night);
        } else {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(
                    R.drawable.failed_to_load);
        }
        // Called after this fragment's own views are restyled.
        super.onThemeChange();
    }

    @Override
    public void refreshCurrentTab() {
        refreshing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The advert manager is released here because this fragment created it in onCreate.
        if (null != mAdvertManager) {
            mAdvertManager.onDestroy();
        }
    }
}
