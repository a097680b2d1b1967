/*
 * Shows a pull-to-refresh feed of hot square posts, with a header of hot subjects above it: a
 * banner for the first subject and a grid for the next few. onCreateView builds the header and
 * adapters, then asks TopicDao for the subjects (request code 101, delayed 300 ms) and the first
 * feed page (code 100, cache allowed). TopicDao answers through onStart, onSuccess and onError,
 * which branch on the request code: 100 for a feed page, 101 for header subjects, 104 for one
 * item's actions, and FeedsListHelper.REQUEST_CODE_UP for an up-vote. mFetchingList lets only one
 * feed request run at a time, and mRefreshPending replays a refresh that was asked for meanwhile.
 * Advert data is requested once the view exists and the fragment is visible, and adverts are
 * placed into each page as it arrives.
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
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.MtaAgent;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.helper.UpDownCacheHelper;
import com.evvenix.module.sns.topic.FeedsListHelper;
import com.evvenix.module.sns.topic.SquareAdvertHelper;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.HotTopicsActivity;
import com.evvenix.module.sns.topic.activity.TopicFilterActivity;
import com.evvenix.module.sns.topic.activity.TopicSendActivity;
import com.evvenix.module.sns.topic.adapter.FeedsListAdapter;
import com.evvenix.module.sns.topic.adapter.TopicAdapter;
import com.evvenix.module.sns.topic.bean.FeedsBean;
import com.evvenix.module.sns.topic.bean.FeedsListBean;
import com.evvenix.module.sns.topic.bean.SubjectBean;
import com.evvenix.module.sns.topic.bean.SubjectListBean;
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
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * Acts as TopicDao's result listener, as the list source that FeedsListHelper reads, as the
 * advert-show callback of the feed adapter, as the retry handler of the pull-to-refresh list, and
 * as a tab that can be told to refresh.
 */
public class SquareHotFragment extends AbstractListFragment<FeedsListBean> implements AdvertItemShowListener, FeedsListHelper.FeedListGeter,
        IRequestStatusListener, IPullToRefreshRetryListener,TabRefreshable {
    public static final String TAG = "SquareHotFragment";

    /**
     * Latest feed page result. After a page is appended, its data is overwritten with the
     * adapter's full list, so getList() and the load-more cursor cover every loaded item.
     */
    private FeedsListBean mTopicListBean = null;
    /**
     * Subjects for the header. Stays null until a code 101 result arrives.
     */
    private SubjectListBean mSubjectListBean = null;
    private TopicDao mTopicDao = null;
    private FeedsListAdapter mTopicListAdapter = null;

    /**
     * Row whose actions were last requested by updateUpDownStatus. The code 104 answer is applied
     * to this row.
     */
    private int mCurrPos = 0;
    /**
     * Set by initTopicList and cleared by a code 100 result, by any null result, or by an error of
     * any request code. While it is set, new list requests are dropped or deferred.
     */
    private boolean mFetchingList = false;
    /**
     * Set when loadNewMsg is called during a list request. runPendingRefresh consumes it after
     * that request ends.
     */
    private boolean mRefreshPending = false;

    private TopicAdapter mTopicAdapter;
    private GridView mGridView;
    private TextView mNoNetwork;
    private View mHeaderView;
    private ImageView imageTop;
    private TextView countTop;
    private TextView titleTop;
    private RelativeLayout header;
    private View divierOne;
    private View divierTwo;
    /**
     * Subjects bound to the grid. Its last entry is always the synthetic "more" item, which the
     * click listener relies on.
     */
    private List<SubjectBean> dataShow;
    private boolean isViewPrepared; // 标识fragment视图已经初始化完毕
    private boolean isVisible; // 标识fragment是否可见
    private boolean isLazyLoadExecuted; // 标识已经触发过懒加载数据
    private FeedsListHelper mFeedsListHelper;
    private AdvertManager mAdvertManager;
    protected RefreshButton mRefreshButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mTopicDao = new TopicDao(getActivity());
        // Routes every DAO result back into this fragment's onStart, onSuccess and onError.
        mTopicDao.setListener(this);
        mAdvertManager = new AdvertManager(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_hot_square, container, false);
        mNoNetwork = (TextView) mView.findViewById(R.id.noNetwork);
        // The loading and retry views are not attached here. They are handed to the
        // pull-to-refresh list in onStart and onFailure.
        mLoadingView = LayoutInflater.from(getActivity()).inflate(R.layout.global_empty_loading, null);
        mRetryView = LayoutInflater.from(getActivity()).inflate(R.layout.global_retry_loading, null);
        mRefreshButton = (RefreshButton) mView.findViewById(R.id.list_refresh_btn);
        buildLayout(mView);

        // init runs before both requests so that the adapter, the helper and the header views
        // exist before any result callback touches them.
        init();
        //获取热门话题
        fetchHomeTopics(true);
        //获取广场
        initTopicList(mLastId, true);
        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the feed rows each time the fragment resumes.
        if (mTopicListAdapter != null) {
            mTopicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The visibility hint can arrive before or after the view exists. Both paths call
        // onLazyLoad, and the later of the two actually fires it.
        isViewPrepared = true;
        onLazyLoad();
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.isVisible = isVisibleToUser;
        onLazyLoad();
    }

    /**
     * Requests advert data for the feed at most once per fragment instance, and only after the
     * view is created and the fragment is visible to the user.
     */
    private void onLazyLoad() {
        // 如果已经加载过数据，就不再重新去加载
        if (isLazyLoadExecuted || !isViewPrepared || !isVisible) {
            return;
        }
        mAdvertManager.requstAdvertData("FEEDS_MODE");
        isLazyLoadExecuted = true;
    }

    public void onDestroy() {
        super.onDestroy();
        if (mAdvertManager != null) {
            mAdvertManager.onDestroy();
        }
    }

    public void onNetworkChanged() {
        // This can run before onCreateView has found the banner, so it does nothing until then.
        if (mNoNetwork == null) {
            return;
        }
        if (NetworkUtils.isConnect(getActivity())) {
            mNoNetwork.setVisibility(View.GONE);
        } else {
            mNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the list header, creates FeedsListHelper and the feed adapter around mTopicDao, and
     * wires the refresh button. It must run after buildLayout, because it uses
     * mPullRefreshListView and mRefreshButton.
     */
    private void init() {
        onNetworkChanged();
        mPullRefreshListView.setOnPullRefreshRetryListener(this);
        // The header is inflated against the ListView for correct layout params, but it is not
        // attached by inflate. addHeaderView attaches it.
        mHeaderView = LayoutInflater.from(getActivity()).inflate(R.layout.header_square_list, getListView(), false);
        getListView().addHeaderView(mHeaderView);
        header = (RelativeLayout) mHeaderView.findViewById(R.id.header);
        divierOne = mHeaderView.findViewById(R.id.divierOne);
        divierTwo = mHeaderView.findViewById(R.id.divierTwo);

        RelativeLayout relativeLayout = (RelativeLayout) mHeaderView.findViewById(R.id.topicTop);
        imageTop = (ImageView) mHeaderView.findViewById(R.id.imageTop);
        countTop = (TextView) mHeaderView.findViewById(R.id.countTop);
        titleTop = (TextView) mHeaderView.findViewById(R.id.titleTop);

        mGridView = (GridView) mHeaderView.findViewById(R.id.gridView);
        // The banner height follows the screen width at a 3.26 ratio. A 1080 px wide screen gives
        // 1080 / 3.26 = 331.29, truncated to 331 px.
        int imageTopH = (int) (UiUtils.getScreenWidth(getActivity()) / 3.26);
        relativeLayout.getLayoutParams().height = imageTopH;
        relativeLayout.setOnClickListener(mOnTopicClickListener);
        mFeedsListHelper = new FeedsListHelper(getActivity(), this, mTopicDao);
        mTopicListAdapter = new FeedsListAdapter(getActivity(), mFeedsListHelper);

        mTopicListAdapter.setAdvertItemShowListener(this);
        mPullRefreshListView.setAdapter(mTopicListAdapter);

        // A tap logs an analytics event and puts the list into its refreshing state.
        mRefreshButton.init(getActivity(), new RefreshButton.OnButtonClickListener() {
            @Override
            public void onButtonClick(View view) {
                MtaAgent.onEvent(getActivity(), "c_zybtj_square_hot_fresh");
                mPullRefreshListView.setRefreshing(true);
            }
        });
        // Every scroll is forwarded so the refresh button can react to the list position.
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                mRefreshButton.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    @Override
    protected void listViewItemClick(AdapterView adapterView, View view, int pos, long ids) {
    }

    /**
     * Reports an advert impression for the advert that the helper's map holds under this list
     * position. The itemId argument is not used.
     */
    public void reportItem(String itemId, int pos) {
        if (mAdvertManager != null && mFeedsListHelper.getAdvertMapFeeds() != null) {
            mAdvertManager.reportShowEvent(mFeedsListHelper.getAdvertMapFeeds().get(pos));
        }
    }

    /**
     * Puts subject 0 in the banner and up to five following subjects plus a "more" cell in the
     * grid, trimmed so the grid count is even. Sizes 2 and 3 give one subject plus more, which is
     * 2 cells. Sizes 4 and 5 give subjects 1 to 3 plus more, which is 4 cells. Six or more give
     * subjects 1 to 5 plus more, which is 6 cells. With one subject the grid is emptied, and with
     * none the whole header is hidden.
     */
    private void updateHeader() {
        if (mSubjectListBean == null || mSubjectListBean.getData() == null || mSubjectListBean.getData().isEmpty()) {
            header.setVisibility(View.GONE);
            divierOne.setVisibility(View.GONE);
            divierTwo.setVisibility(View.GONE);
            return;
        }
        // Header content exists, so the list's empty-state view is removed.
        mPullRefreshListView.clearEmptyView();
        header.setVisibility(View.VISIBLE);
        divierOne.setVisibility(View.GONE);
        divierTwo.setVisibility(View.VISIBLE);
        SubjectBean topic = mSubjectListBean.getData().get(0);
        titleTop.setText("#" + topic.getTitle() + "#");
        countTop.setText(topic.getTopic_count() + "参与");
        ImageLoader.getInstance().displayImage(topic.getImage_url(), imageTop, GlobalDefine.emptyOption);
        dataShow = mSubjectListBean.getData();
        if (dataShow.size() > 1) {
            if (dataShow.size() >= 6) {
                // subList returns a view backed by the subject list, so the "more" item added
                // below is inserted into mSubjectListBean's data as well.
                dataShow = dataShow.subList(1, 6);
            } else {
                if (dataShow.size() % 2 == 0) {
                    dataShow = dataShow.subList(1,
                            dataShow.size());
                } else {
                    dataShow = dataShow.subList(1,
                            dataShow.size() - 1);
                }
            }
            SubjectBean bean = new SubjectBean();
            bean.setTitle("更多热门话题");
            dataShow.add(bean);
            mTopicAdapter = new TopicAdapter(getActivity(), dataShow);
            mGridView.setAdapter(mTopicAdapter);
            mGridView.setOnItemClickListener(mOnItemClickListener);
            mTopicListAdapter.notifyDataSetChanged();
        } else {
            mGridView.setAdapter(null);
        }

    }

    /**
     * Grid positions match dataShow indexes, because the adapter was built on dataShow. The last
     * cell opens the hot topics list, and every other cell opens the filter screen for that
     * subject's id.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int pos,
                                long ids) {
            if (dataShow == null) {
                return;
            }
            SubjectBean bean = dataShow.get(pos);
            if (bean == null) {
                return;
            }

            if (pos != dataShow.size() - 1) {

                HashMap<String, String> map = new HashMap<>();
                map.put("position", String.valueOf(pos + 1));
                Intent intent = new Intent(getActivity(),
                        TopicFilterActivity.class);
                intent.putExtra("subject_id", bean.getId());
                ActivityUtils.next(getActivity(), intent);
            } else {
                MtaAgent.onEvent(getActivity(), "c_zybtj_square_topic_more");
                //更多
                Intent intent = new Intent(getActivity(),
                        HotTopicsActivity.class);
                ActivityUtils.next(getActivity(), intent);
            }
        }

    };

    /**
     * A banner tap opens the filter screen for the first subject. It does nothing when no subjects
     * are loaded or the first entry is null.
     */
    private View.OnClickListener mOnTopicClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {

            if (mSubjectListBean == null || mSubjectListBean.getData() == null) {
                return;
            }
            HashMap<String, String> map = new HashMap<>();
            map.put("position", String.valueOf(0));
            if (!mSubjectListBean.getData().isEmpty()) {
                SubjectBean bean = mSubjectListBean.getData().get(0);
                if (bean == null) {
                    return;
                }
                Intent intent = new Intent(getActivity(),
                        TopicFilterActivity.class);
                intent.putExtra("subject_id", bean.getId());
                ActivityUtils.next(getActivity(), intent);
            }
        }
    };


    /**
     * Issues a feed request with code 100. The sort value is the paging cursor, "0" for the first
     * page, and the other filters are fixed at "0". The flag is set before the call so that a
     * second call is dropped until a result or error clears it.
     */
    private void initTopicList(String sort, boolean useCache) {
        if (mFetchingList) {
            return;
        }
        mFetchingList = true;
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("params[dynamicTopicId]", "0");
        paramsMap.put("params[gender]", "0");
        paramsMap.put("params[serviceAreaId]", "0");
        paramsMap.put("params[sort]", sort);
        mTopicDao.getSquareListHot(paramsMap, 100, useCache);
    }

    /**
     * Requests header subjects with code 101 after a 300 ms delay posted on the root view. There
     * is no in-flight guard, so each call issues its own request.
     */
    private void fetchHomeTopics(final boolean isUseCache) {
        mView.postDelayed(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                mTopicDao.fetchHomeTopics(params, 101, isUseCache);
            }
        }, 300);
    }

    @Override
    protected void loadNewMsg() {
        // A refresh asked for while a list request runs is started once that request ends.
        if (mFetchingList) {
            mRefreshPending = true;
            return;
        }
        // A cursor of "0" makes the code 100 success branch replace the list instead of appending.
        // The header and adverts are refreshed alongside the list.
        mLastId = "0";
        initTopicList(mLastId, false);
        fetchHomeTopics(false);
        mAdvertManager.requstAdvertData("FEEDS_MODE");
    }

    /**
     * Called after each end of a code 100 request (success, null result or error), so a refresh
     * deferred by loadNewMsg runs exactly once.
     */
    private void runPendingRefresh() {
        if (mRefreshPending && !mFetchingList) {
            mRefreshPending = false;
            loadNewMsg();
        }
    }

    @Override
    protected void loadOldMsg() {
        if (mFetchingList) {
            return;
        }
        // With no loaded items there is no cursor to page from, so nothing is requested.
        if (mTopicListBean == null || mTopicListBean.getSize() <= 0) {
            return;
        }
        mPullRefreshListView.showFooterView();
        // The next page starts after the sort value of the last loaded item. Because the bean
        // holds the full list after appends, this is the last row shown.
        mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1).getSort();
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

    /**
     * Handles every DAO result by request code. A code 100 result either replaces the list (cursor
     * "0") or appends a page and keeps the bean in step with the adapter.
     */
    @Override
    public void onSuccess(int type, BaseBean result) {

        // Results that arrive after the fragment is detached are ignored, because the branches
        // below need getActivity and resources.
        if (!isAdded()) {
            return;
        }
        // A null result of any request code ends the list fetch and stops the refresh and footer
        // indicators.
        if (result == null) {
            mFetchingList = false;
            mPullRefreshListView.onRefreshComplete();
            mPullRefreshListView.removeFooter();
            if (type == 100) {
                runPendingRefresh();
            }
            return;
        }
        switch (type) {
            case 100:
                try {
                    mFetchingList = false;
                    mPullRefreshListView.onRefreshComplete();
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    List<FeedsBean> msgTemp = ((FeedsListBean) result).getData();
                    // Day and night themes use different empty-state images.
                    if (ThemeUtil.isNight()) {
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.square_no_attention_night, getString(R.string.feed_empty)));
                    } else {
                        mPullRefreshListView.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), R.drawable.square_no_attention, getString(R.string.feed_empty)));
                    }
                    mTopicListBean = (FeedsListBean) result;
                    if ("0".equals(mLastId) || mTopicListBean == null) {
                        // For a first page, the advert map is rebuilt from scratch, with adverts
                        // placed from list index 0.
                        mFeedsListHelper.getAdvertMapFeeds().clear();
                        SquareAdvertHelper.insertAdvertDataIntoList(mAdvertManager,mFeedsListHelper.getAdvertMapFeeds(), mTopicListBean.getData(), 0);
                        mTopicListAdapter.setDataList(mTopicListBean.getData());
                        mPullRefreshListView.removeFooter();
                        break;
                    }
                    if (msgTemp.isEmpty()) {
                        mPullRefreshListView.showNoMoreFooterView();
                    } else {
                        // Appended adverts are positioned after the rows already shown. With 20
                        // rows loaded, insertion for the new page starts at index 20.
                        int  start=mTopicListAdapter.getList().size();
                        SquareAdvertHelper.insertAdvertDataIntoList(mAdvertManager,mFeedsListHelper.getAdvertMapFeeds(), msgTemp, start);
                        mTopicListAdapter.addDataList(msgTemp);
                    }
                    // The bean's data is replaced with the adapter's whole list, so later cursors
                    // and positions refer to all loaded rows.
                    mTopicListBean.getData().clear();
                    mTopicListBean.getData().addAll(mTopicListAdapter.getList());
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 104:
                try {
                    // Applies the fetched actions to the row chosen in updateUpDownStatus.
                    TopicActionBean topicActionBean = (TopicActionBean) result;
                    updateActionsToItem(mCurrPos, topicActionBean);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case FeedsListHelper.REQUEST_CODE_UP:
                try {
                    // Records the up-vote for the id at the helper's current position. The row
                    // update sits in its own try, so it runs even if this step fails.
                    UpDownCacheHelper.addTopicActionData(mTopicListBean.getData()
                            .get(mFeedsListHelper.getCurPos()).getId(), 0);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                try {
                    updateListViewItem(result);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            case 101:
                try {
                    // Header subjects arrived, so the banner and grid are rebuilt.
                    mSubjectListBean = (SubjectListBean) result;
                    updateHeader();
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                break;
            default:
                break;
        }
        if (type == 100) {
            runPendingRefresh();
        }
    }

    @Override
    public void onStart(int type) {

        // The full loading view appears only for a list request made before any page has loaded.
        // Later requests keep the current rows visible.
        if (type == 100 && mTopicListBean == null) {
            mPullRefreshListView.onStart(mLoadingView, mLastId + "");
        }
    }

    @Override
    public void onError(VolleyError error, int type) {

        // This clears the list-fetch flag on an error of any request code, not only code 100.
        mFetchingList = false;
        switch (type) {
            case 100:
                mPullRefreshListView.onRefreshComplete();
                // The retry view is shown with the current cursor. The retry callbacks then choose
                // between a first-page retry and a load-more retry.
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
        // A sent topic triggers a refresh. A detail screen that reports a deletion removes that
        // row, a detail screen that returns data re-fetches that row's actions, and otherwise the
        // rows are simply redrawn. The two login-gated codes finish the up-vote or open the send
        // screen only if login succeeded.
        switch (requestCode) {
            case CODE_SEND_TOPIC:
                if (data != null) {
                    refreshing();
                }
                break;
            case CODE_TOPIC_DETAIL:
                if (resultCode == CODE_RESULT_DEL_TOPIC) {
                    int topicPosition = data.getIntExtra("pos", 0);
                    refreshTopicList(topicPosition);
                    break;
                }
                if (data != null) {
                    int poss = data.getIntExtra("pos", 0);
                    updateUpDownStatus(poss);
                    break;
                }
                if (mPullRefreshListView != null && mTopicListAdapter != null){
                    mTopicListAdapter.notifyDataSetChanged();
                }
                break;
            case UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_UP:
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    activityOnUpItem(data.getStringExtra("topicid"));
                }
                break;
            case UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_SEND:
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    Intent intent = new Intent(getActivity(), TopicSendActivity.class);
                    // The send screen is opened with CODE_SEND_TOPIC, so its result comes back to
                    // the first case above and refreshes the list.
                    ActivityUtils.next(getActivity(), intent, CODE_SEND_TOPIC);
                }
                break;
            case 9001:

                if (mPullRefreshListView != null &&  mTopicListAdapter != null){
                    mTopicListAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;

        }
    }

    /**
     * After the helper updates the row, the feed cache entry for sort "0" is rewritten as well.
     */
    private void updateListViewItem(BaseBean result) {
        mFeedsListHelper.updateListViewItem(result);
        mTopicListAdapter.notifyDataSetChanged();
        updateTopicCache("0");
    }

    private void updateActionsToItem(int pos, TopicActionBean actionBean) {
        mFeedsListHelper.updateActionsToItem(pos, actionBean);
        mTopicListAdapter.notifyDataSetChanged();
    }

    public void activityOnUpItem(String topicId) {

        mFeedsListHelper.activityOnUpItem(topicId);
    }

    public void refreshing() {
        if (mPullRefreshListView != null) {
            mPullRefreshListView.setRefreshing(true);
        }
    }

    /**
     * Ignores positions outside the loaded list. Otherwise it stores the position for the code 104
     * answer and requests that topic's actions.
     */
    public void updateUpDownStatus(int pps) {

        if (getList() == null || getList().getData() == null || getList().getData().size() <= pps) {
            return;
        }
        mCurrPos = pps;
        String topicId = getList().getData().get(pps).getId();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("params[topicId]", topicId);
        mTopicDao.fetchTopicActions(paramsMap, 104, false, true);
    }

    /**
     * Builds the same fixed filter parameters as initTopicList with the given sort, and asks the
     * DAO to update its feed cache for them.
     */
    private void updateTopicCache(String sort) {
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("params[dynamicTopicId]", "0");
        paramsMap.put("params[gender]", "0");
        paramsMap.put("params[serviceAreaId]", "0");
        paramsMap.put("params[sort]", sort);
        mTopicDao.updateFeedsCache(paramsMap);
    }

    /**
     * The position must be within the list. After a page was appended, getList() holds a copy of
     * the adapter's list, so the item is removed from both.
     */
    public void refreshTopicList(int pos) {
        getList().getData().remove(pos);
        // When the bean and the adapter share one list object, the removal above already covers
        // both. Removing again would drop a second row.
        if (mTopicListAdapter != null && mTopicListAdapter.getList() != getList().getData()) {
            mTopicListAdapter.getList().remove(pos);
        }
        if (mTopicListAdapter != null) {
            mTopicListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRequestRetry() {
        mLastId = "0";
        mPullRefreshListView.showFooterView();
        initTopicList(mLastId, false);
        fetchHomeTopics(false);
    }

    @Override
    public void onRequestLoadMoreRetry() {
        // A load-more retry resumes after the last loaded item, or from the first page when
        // nothing is loaded.
        if (mTopicListBean == null || mTopicListBean.getSize() == 0) {
            mLastId = "0";
        } else {
            mLastId = mTopicListBean.getItem(mTopicListBean.getSize() - 1)
                    .getSort();
        }
        mPullRefreshListView.showFooterView();
        initTopicList(mLastId, false);
    }


    /**
     * Reapplies theme attributes to the root, the no-network banner, the grid, the divider and the
     * banner placeholder, and redraws both adapters. It then picks the day or night retry icon
     * before the superclass theme hook runs.
     */
    public void onThemeChanged() {
        TypedValue typedValue = new TypedValue();
        ThemeUtil.setBackGroundResource(R.attr.b_3, typedValue, mView.findViewById(R.id.square_view_fl));
        ThemeUtil.setTextColor(R.attr.t_4, typedValue, mNoNetwork);
        ThemeUtil.setBackGroundColor(R.attr.l_2, typedValue, mGridView);
        ThemeUtil.setBackGroundColor(R.attr.l_2, typedValue, divierOne);

        if (mHeaderView != null) {
            ThemeUtil.setBackGroundColor(R.attr.b_1, UiUtils.findViewById(mHeaderView, R.id.square_hot_image_top_placeholder));
        }
        if (mTopicAdapter != null){
            mTopicAdapter.notifyDataSetChanged();
        }
        if (mTopicListAdapter != null){
            mTopicListAdapter.notifyDataSetChanged();
        }
        if (ThemeUtil.isNight()) {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(R.drawable.failed_to_load_night);
        } else {
            mRetryView.findViewById(R.id.try_icon).setBackgroundResource(R.drawable.failed_to_load);

        }
        super.onThemeChange();
    }

    @Override
    public void refreshCurrentTab() {
        refreshing();
    }
}
