/*
 * Shows a pull-to-refresh feed of topics for one tag, under a header that holds an auto-scrolling
 * banner pager and, on the first tab only, a template view, and mixes advert items into both the
 * banner and the feed. Nothing is requested until the fragment is both laid out and visible.
 * Requests are told apart by id: 100 loads a topic page, 103 the banner list and 104 like counts,
 * and the advert manager runs its own feed-ad request alongside. The topic page and the feed-ad
 * request can finish in either order, so newsLoadOpration merges them only once both mFetchingList
 * and mFetchingOwnAd are clear, and a timer clears the advert side if it is slow. The merged list,
 * ads included, is mirrored into mTopicListBean, which paging, clicks and like updates read by
 * adapter position.
 */
package com.evvenix.module.sns.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evvenix.advert.activity.AdvertCacheUitl;
import com.evvenix.advert.activity.AdvertFileUitl;
import com.evvenix.advert.activity.AdvertLoadListener;
import com.evvenix.advert.activity.AdvertManager;
import com.evvenix.advert.bean.AdvertDetailBean;
import com.evvenix.advert.bean.ImageDetailBean;
import com.evvenix.advert.bean.MaterialsDetailBean;
import com.evvenix.advert.bean.SourceMarkDetail;
import com.evvenix.advert.bean.TxtDetailBean;
import com.evvenix.base.AdvertItemShowListener;
import com.evvenix.base.AppEngine;
import com.evvenix.base.GuessHelper;
import com.evvenix.base.DataObserverListener;
import com.evvenix.base.DataObserverManager;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.AdvertBean;
import com.evvenix.bean.AdvertDataBean;
import com.evvenix.bean.BaseBean;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.TopicDetailActivity;
import com.evvenix.module.sns.topic.adapter.RecommendRecyclerAdapter;
import com.evvenix.module.sns.topic.bean.TopicActionBean;
import com.evvenix.module.sns.topic.bean.TopicBean;
import com.evvenix.module.sns.topic.bean.TopicListBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.LogTool;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.component.volley.dao.GameDao;
import com.evvenix.support.lib.autoScrollViewpager.AutoScrollViewPager;
import com.evvenix.support.lib.autoScrollViewpager.ImagePagerAdapter;
import com.evvenix.support.lib.pullToRefresh.recycle.AbstractRecyclerFragment;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.TabRefreshable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives DAO callbacks through IRequestStatusListener, template refresh notices through
 * DataObserverListener, and tab re-selection through TabRefreshable.
 */
public class NewsListFragment extends AbstractRecyclerFragment<TopicListBean> implements AdvertItemShowListener,
        DataObserverListener, IRequestStatusListener, TabRefreshable {
    /**
     * Feed-ad count passed to the advert manager. A refresh asks for 20; paging asks for 20 plus
     * the current list length, so a list of 41 items asks for 61.
     */
    private static final int LIST_SIZE = 20;
    private static int listSize = 0;
    public static final String TAG_ALL = "0";
    public static final String TYPE_TOPIC = "1"; // 话题
    public static final String TYPE_NEWS = "2"; // 新闻
    public static final String TYPE_NOTICE = "3"; // 公告
    public static final String TYPE_MATCH = "6"; // 赛事
    private static final String TYPE_ALL = "0";
    /**
     * Value of the remote switch f_switch_news_template that enables the header template view.
     */
    private static final String NEWS_PEMPLATE_ON = "1";
    private View temlateView;
    public static final String TAG = "NewsListFragment";
    private TopicListBean mTopicListBean = null;
    private TopicDao mTopicDao = null;
    private RecommendRecyclerAdapter mRecommendListAdapter = null;
    private View mHeaderView;
    private View mRootView;
    /**
     * Sent as params[tagId]. It stays TAG_ALL unless the arguments carry an "id".
     */
    private String mTag = TAG_ALL;
    /**
     * Position whose like counts were last requested. The request 104 response is applied to this
     * index, so when requests overlap, the latest position wins.
     */
    private int mCurrPos = 0;
    /**
     * Guards against duplicate topic-page requests. It is set in initRecommendList and cleared in
     * onSuccess or onError for id 100.
     */
    private boolean mFetchingList = false;
    /**
     * Same guard for the banner list request, id 103.
     */
    private boolean mFetchingAdvert = false;
    /**
     * isVisible and isPrepared together gate onLazyLoad, which can be reached from either
     * setUserVisibleHint or onViewCreated in whichever order they occur.
     */
    private boolean isVisible = false;
    private boolean isPrepared = false;
    private ArrayList<AdvertBean> mAdvertBeans = new ArrayList<AdvertBean>();
    private AutoScrollViewPager viewPager;
    private ImagePagerAdapter mImagePagerAdapter;
    private GameDao mGameDao;
    private int mPos;
    private RelativeLayout newsTemplateLayout;
    private RelativeLayout image_pager_layout;
    /**
     * Page just received from request 100. Ads are inserted into it, it is handed to the adapter,
     * and then it is cleared at the end of newsLoadOpration.
     */
    private List<TopicBean> tmpList;
    private AdvertManager advertManager;
    private AdvertLoadListener mAdvertListener;
    private AdvertDataBean mAdvertListDataBean;
    /**
     * Banner ads keyed by their index in mAdvertBeans; banner clicks read from this map.
     */
    private SparseArray<AdvertDetailBean> advertMapBanner = new SparseArray<>();
    /**
     * Feed ads keyed by absolute adapter position. It is used for show reports and clicks, and
     * cleared whenever the first page is rebuilt.
     */
    private SparseArray<AdvertDetailBean> advertMapNews = new SparseArray<>();
    /**
     * Time of the last accepted list click, used by the 700 ms debounce in buildListAdapter.
     */
    private long itemclickTime = 0;

    /**
     * True while the feed-ad request is pending. Only the listener from createListener clears it,
     * whether the real callback or the timeout timer triggers it.
     */
    private boolean mFetchingOwnAd = false;
    private Timer mTimer;
    private TimerTask timerTask;

    /**
     * Retrying after a failure restarts from the first page, because a lastId of "0" marks the
     * first page.
     */
    private View.OnClickListener retryOnclickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mLastId = "0";
            initRecommendList(mLastId, mTag, false);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        mTopicDao = new TopicDao(getActivity());
        // The fragment is the status listener for both DAOs, so every response comes back through
        // onSuccess, onStart and onError with its request id.
        mTopicDao.setListener(this);
        mGameDao = new GameDao(getActivity());
        mGameDao.setListener(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mTag = arguments.getString("id");
            mPos = arguments.getInt("pos");
        }
        advertManager = new AdvertManager(getActivity());
        DataObserverManager.getInstance().add(this);
        // Must run before any requestAdvert call, which hands mAdvertListener to the advert
        // manager and whose timer calls it directly.
        createListener();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Kept so onThemeChange can repaint the root background.
        mRootView = view;

        // The header inflated in onCreateView is attached to the list here, once the list view
        // exists.
        getListView().addHeader(mHeaderView);
        mLoadStatusView.setRetryClickListener(retryOnclickListener);

        // 调用子类方法生成Adapter
        buildListAdapter();
        // Marks the views as ready. If the tab is already visible, onLazyLoad starts the first
        // load now; otherwise setUserVisibleHint will start it later.
        isPrepared = true;
        onLazyLoad();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent because it becomes a list header rather than part of the
        // container.
        mHeaderView = inflater.inflate(R.layout.topic_advert_header_layout, null);
        viewPager = (AutoScrollViewPager) mHeaderView.findViewById(R.id.viewpager);
        image_pager_layout = (RelativeLayout) mHeaderView.findViewById(R.id.image_pager_layout);
        viewPager.setPageMargin(UiUtils.dip2px(this.getContext(), 15));
        // 设置ViewPager的滑动导致的联动动画
        viewPager.setSacleEnable();

        newsTemplateLayout = (RelativeLayout) mHeaderView.findViewById(R.id.news_template_layout);
        ImageView delAdv = (ImageView) mHeaderView.findViewById(R.id.del_adv);
        delAdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the whole header, so the template view disappears along with the banner.
                mHeaderView.setVisibility(View.GONE);
            }
        });
        mImagePagerAdapter = new ImagePagerAdapter(getActivity(), mAdvertBeans, true);
        mImagePagerAdapter.setImageCornerRadius(UiUtils.dip2px(getContext(), 5));
        // Looping stays off while the banner list is empty; setAdvertAdapter turns it on once
        // banners exist.
        mImagePagerAdapter.setInfiniteLoop(false);

        viewPager.setAdapter(mImagePagerAdapter);
        mImagePagerAdapter.setAdvertItemShowListener(this, "FLASH_BOX_MODE");
        mImagePagerAdapter.notifyDataSetChanged();
        // The template is added only on the first tab (pos 0) when the remote switch equals "1".
        if (mPos == 0 && NEWS_PEMPLATE_ON.equals(UcmManager.getInstance().getConfig("f_switch_news_template"))) {
            temlateView = AppEngine.getInstance().getTemplateHelper().getTemplateView(EntranceEnum.NEWS);
        if (newsTemplateLayout != null) {
            newsTemplateLayout.addView(temlateView);
            }
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void observerUpData(String tag) {
        // Rebuilt only where onCreateView shows it: the first tab, with the remote switch on.
        if (mPos == 0 && NEWS_PEMPLATE_ON.equals(UcmManager.getInstance().getConfig("f_switch_news_template"))) {
            temlateView = AppEngine.getInstance().getTemplateHelper().getTemplateView(EntranceEnum.NEWS);
            // Clearing first keeps exactly one template view in the layout after each update
            // notice.
            newsTemplateLayout.removeAllViews();
            newsTemplateLayout.addView(temlateView);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        onLazyLoad();
    }
    /**
     * 懒加载
     */
    private void onLazyLoad() {
        // Returns until both flags are true, so a visible but not-yet-created tab, or a created
        // but hidden one, requests nothing.
        if (!isVisible || !isPrepared) {
            return;
        }

        // Each part loads only while it is still empty, so switching back to a tab that has
        // already loaded sends no new requests.
        if (mAdvertListDataBean == null) {
            initAdvertList(true);
        }
        if (mTopicListBean == null) {
            // The feed-ad request starts before the topic page so both are in flight together;
            // newsLoadOpration waits for whichever finishes last.
            requestAdvert(true);
            initRecommendList(mLastId, mTag, true);
        }
    }

    private void requestAdvert(boolean isLoadListRefresh) {
        // A second call while feed ads are pending is dropped. Without this, timers and merges
        // would overlap.
        if (mFetchingOwnAd) {
            return;
        }
        mFetchingOwnAd = true;
        if (advertManager != null) {
            if (isLoadListRefresh) {
                // Cached feed-ad slots are cleared on refresh because insertAdvertDataIntoList
                // reads them by slot number and must not reuse the previous refresh's ads.
                AdvertCacheUitl.newsAdData.clear();
                advertManager.requstAdvertData("FLASH_BOX_MODE");
                advertManager.requstAdvertData("NEWS_MODE", LIST_SIZE, true, mAdvertListener);
            } else {
                // When paging, the requested count grows with the list already shown, e.g. 20 + 41
                // = 61 for 41 shown items.
                advertManager.requstAdvertData("NEWS_MODE", LIST_SIZE + mTopicListBean.getSize(), mAdvertListener);
            }

            mTimer = new Timer();
            // Any earlier timeout task is cancelled before a new one is built.
            if (timerTask != null) {
                timerTask.cancel();
                timerTask = null;
            }

            // 广告加载超时后仍然展示列表
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    // TimerTask runs on the Timer's background thread, so the listener call is
                    // posted to the UI thread. The isAdded check avoids using a detached activity.
                    if (mFetchingOwnAd && isAdded()) {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                mAdvertListener.onAdSuccess();
                            }
                        });
                    }
                }
            };

            // The first fire comes 1500 ms after the request and repeats every 5000 ms after that.
            // The listener ignores calls once mFetchingOwnAd is false and cancels the timer on the
            // first call.
            mTimer.schedule(timerTask, 1500, 5000);
        }
    }

    private void newsLoadOpration() {
        // Merging happens only after both the topic page and the feed ads are settled. Each of the
        // two callbacks calls this method, and the one that finishes first returns here.
        if (mFetchingOwnAd || mFetchingList) {
            return;
        }
        mSwipeRefreshLayout.setRefreshing(false);
        // A lastId of "0" means a refresh, so the adapter's list is replaced rather than appended
        // to.
        if ("0".equals(mLastId)) {
            if (tmpList == null || tmpList.size() == 0) {
                if (isAdded()) {
                    // Only the empty-state drawable differs between the night and day themes.
                    if (ThemeUtil.isNight()) {
                        mLoadStatusView.setEmptyAttention(R.drawable.no_data_night, getActivity().getString(R.string.topic_empty));
                        mLoadStatusView.showEmpty();
                    } else {
                        mLoadStatusView.setEmptyAttention(R.drawable.no_data, getActivity().getString(R.string.topic_empty));
                        mLoadStatusView.showEmpty();
                    }
                }
            } else {
                mLoadStatusView.loadComplete();
                // Ad positions restart at 0 for a fresh list, so the old position map must be
                // dropped before inserting again.
                advertMapNews.clear();
                insertAdvertDataIntoList(tmpList, 0);
                mRecommendListAdapter.setDataList(tmpList);
                mPullRefreshListView.showFooterTips();
            }
        } else if (tmpList != null && !tmpList.isEmpty()) {
            List<TopicBean> shownTopics = mRecommendListAdapter.getList();
            // Positions in the new page continue from the number of items already shown. With 21
            // items shown, the page's first item sits at absolute position 21.
            int topicStartPosition = shownTopics.size();
            insertAdvertDataIntoList(tmpList, topicStartPosition);
            mRecommendListAdapter.addDataList(tmpList);
            mPullRefreshListView.showFooterTips();
        } else {
            // An empty later page means there is nothing more to load.
            mPullRefreshListView.showNoMoreFooterView();
        }
        if (tmpList != null) {
            tmpList.clear();
            if (mTopicListBean == null) {
                mTopicListBean = new TopicListBean();
            }
            // mTopicListBean is rebuilt as a copy of the adapter's full list, ads included, so
            // position-based lookups elsewhere match what is on screen.
            mTopicListBean.getData().clear();
            mTopicListBean.getData().addAll(mRecommendListAdapter.getList());
        }
    }

    private void initAdvertList(boolean isShowDialog) {
        if (mFetchingAdvert) {
            return;
        }
        mFetchingAdvert = true;
        HashMap<String, String> advertListParam = new HashMap<>();
        advertListParam.put("params[position]", "topic_top");
        // Banner list request: id 103, position "topic_top", with the response logged under TAG.
        mGameDao.getHeroAdvertList(advertListParam, 103, isShowDialog, TAG);
    }

    @Nullable
    private TopicBean wrapMaterialToTopicBean(AdvertDetailBean mAdvertDetailBean) {
        // Read before the try block; the only caller checks that the materials list is non-empty.
        MaterialsDetailBean mDetailBean = mAdvertDetailBean.getMaterials().get(0);
        TopicBean advertBean = null;
        if (mDetailBean != null) {
            try {
                String mImageUrl = "";
                String mTitle = "";
                String _type = mDetailBean.getType();
                // Only feed-type material can produce an item. For any other type, the image and
                // title stay empty and the method returns null.
                if (AdvertManager.MATERIALS_FEEDS.equals(_type)) {
                    List<TxtDetailBean> txts = mDetailBean.getFeeds().get(0).getTxts();
                    List<ImageDetailBean> imgs = mDetailBean.getFeeds().get(0).getImgs();
                    // Show type "1" uses the second image, and only when the feed has exactly two
                    // images. Any other show type uses the first image.
                    if ("1".equals(mDetailBean.getShow_type())) {
                        if (imgs.size() == 2) {
                            mImageUrl = AdvertFileUitl.getLocalAdvertUri(imgs.get(1).getUrl());
                        }
                    } else {
                        mImageUrl = AdvertFileUitl.getLocalAdvertUri(imgs.get(0).getUrl());
                    }

                    // The title comes from the text entry with that name; if several match, the
                    // last one wins.
                    for (TxtDetailBean txtDetailBean : txts) {
                        if ("标题".equals(txtDetailBean.getName())) {
                            mTitle = txtDetailBean.getContent();
                        }
                    }
                }
                // An ad lacking either an image or a title is not shown.
                if (TextUtils.isEmpty(mImageUrl) || TextUtils.isEmpty(mTitle)) {
                    return null;
                }

                advertBean = new TopicBean();
                advertBean.setTitle(mTitle);
                ArrayList<String> coverList = new ArrayList<>();
                coverList.add(mImageUrl);
                // Show type "1" fills the banner-style cover list; otherwise the regular cover
                // list is filled.
                if ("1".equals(mDetailBean.getShow_type())) {
                    advertBean.setRecommend_banner_covers(coverList);
                } else {
                    advertBean.setRecommend_covers(coverList);
                }

                // The type value marks the item as an ad. gotoDetailPage, loadOldMsg and the
                // click-status code all test for "4" or "gdt".
                if ("gdt".equals(mAdvertDetailBean.getProvider())) {
                    advertBean.setType("gdt");
                } else {
                    advertBean.setType("4");
                }
                advertBean.setTag_desc(mAdvertDetailBean.getTag_desc());
                // 使用当前毫秒时间作为唯一ID
                advertBean.setId(System.currentTimeMillis() + "");
                SourceMarkDetail sourceMark = mDetailBean.getSourceMark();
                // The source mark is copied only when it has non-empty content.
                if (sourceMark != null && !TextUtils.isEmpty(sourceMark.getContent())) {
                    advertBean.setAdSourceType(sourceMark.getType());
                    advertBean.setAdSource(sourceMark.getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return advertBean;
    }

    private void initRecommendList(String lastId, String tag, boolean isShowDialog) {
        if (mFetchingList) {
            // 如果正在获取数据，就不要重复处理
            return;
        }
        // Cleared in onSuccess or onError for id 100; nothing else resets it.
        mFetchingList = true;

        HashMap<String, String> postParam = new HashMap<String, String>();
        postParam.put("params[tagId]", tag);
        postParam.put("params[lastId]", lastId);

        // Request id 100 routes the response to the topic-page branch of onSuccess.
        mTopicDao.getRecommendList(postParam, 100, isShowDialog);
    }

    @Override
    protected void buildListAdapter() {
        mRecommendListAdapter = new RecommendRecyclerAdapter(getActivity());
        mRecommendListAdapter.setAdvertItemShowListener(this);
        mRecommendListAdapter.setItemClickLitener(new RecommendRecyclerAdapter.ListItemClickListener() {

            @Override
            public void itemClick(int position) {
                // Taps less than 700 ms after the last accepted one are ignored. With taps at 1000
                // and 1500 ms, the second is dropped; a tap at 1800 ms goes through.
                long nowTime = System.currentTimeMillis();
                if ((nowTime - itemclickTime) < 700) {
                    return;
                }
                itemclickTime = nowTime;
                gotoDetailPage(position);
            }
        });
        mPullRefreshListView.setAdapter(mRecommendListAdapter);
    }

    @Override
    public void reportItem(String mode, int position) {
        if ("NEWS_MODE".equals(mode)) {
            if (advertManager != null && advertMapNews != null) {
                // Position is the absolute adapter position, the same key insertAdvertDataIntoList
                // used when storing the ad.
                advertManager.reportShowEvent(advertMapNews.get(position));
            }
        } else if ("FLASH_BOX_MODE".equals(mode)) {
            // Banner show reports send the ad last read in setAdvertAdapter, whatever the
            // position.
            advertManager.reportShowEvent(advertDetailBean);
        }
    }

    @Override
    protected void loadNewMsg() {
        // A pull-down refresh reloads the banner list, the first topic page and the feed ads
        // together; the last two are merged once both finish.
        mLastId = "0";
        initAdvertList(false);
        initRecommendList(mLastId, mTag, false);
        requestAdvert(true);
    }

    @Override
    protected void loadOldMsg() {
        if (mTopicListBean != null && mTopicListBean.getSize() > 0) {
            // The last shown item supplies the paging cursor. Ads carry the id of the topic before
            // them, but the code still steps back one item when the last item is an ad.
            TopicBean topicBean = mTopicListBean.getItem(mTopicListBean.getSize() - 1);
            if (topicBean == null) {
                return;
            }
            if ("4".equals(topicBean.getType())
                    || "gdt".equals(topicBean.getType())) {
                topicBean = mTopicListBean.getItem(mTopicListBean.getSize() - 2);
                mLastId = topicBean.getId();
            } else {
                mLastId = topicBean.getId();
            }
            initRecommendList(mLastId, mTag, false);
            // The feed-ad request starts with a larger count so ads can cover the longer list.
            requestAdvert(false);
        }
    }

    @Override
    public TopicListBean getList() {
        return mTopicListBean;
    }

    @Override
    public void onSuccess(int id, BaseBean bean) {
        // Responses arriving after the fragment has detached are dropped before they touch any
        // view.
        if (!isAdded()) {
            return;
        }
        if (bean == null) {
            // An empty response still clears the matching in-flight flag, so the next refresh or
            // page is not blocked.
            if (id == 100) {
                mFetchingList = false;
                mSwipeRefreshLayout.setRefreshing(false);
                mLoadStatusView.loadComplete();
            } else if (id == 103) {
                mFetchingAdvert = false;
            }
            return;
        }

        switch (id) {
            case 100:
                try {
                    mFetchingList = false;
                    // The page is stored and merged; if feed ads are still pending,
                    // newsLoadOpration returns and runs again from the ad listener.
                    tmpList = ((TopicListBean) bean).getData();
                    newsLoadOpration();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 104:
                try {
                    TopicActionBean tabBean = (TopicActionBean) bean;
                    try {
                        // The like count arrives as a string. A value that does not parse skips
                        // the update for mCurrPos.
                        int good_count = Integer.parseInt(tabBean.getData().getGood_count());
                        updateActionsToItem(mCurrPos, tabBean.getData().had_good(), good_count);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
                case 103:
                    try {
                        mFetchingAdvert = false;
                        // The banner list is kept, which also stops onLazyLoad from requesting it
                        // again.
                        mAdvertListDataBean = (AdvertDataBean) bean;
                        setAdvertAdapter();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            default:
                break;
        }
    }
    private void insertAdvertDataIntoList(List<TopicBean> pageTopics, int topicStartPosition) {
        // ad
        if (advertManager != null && AdvertManager.getAdvertEnabled("NEWS_MODE")) {
            int[] advertPositionInt = advertManager.getAdvertPositionInt("NEWS_MODE");
            if (advertPositionInt == null) {
                return;
            }
            for (int i = 0; i < advertPositionInt.length; i++) {
                int advertPosition = advertPositionInt[i];

                // Non-negative positions outside this page's range are skipped. With a start of 20
                // and 20 topics, position 3 is skipped and position 25 is inserted at page index
                // 5. Negative positions are never skipped.
                if (advertPosition >= 0 && (advertPosition < topicStartPosition || advertPosition > (pageTopics.size() + topicStartPosition))) {
                    continue;
                }
                // Ad data is stored in cache slots numbered from 1, so the i-th configured
                // position reads slot i + 1.
                AdvertDetailBean mAdvertDetailBean = AdvertCacheUitl.newsAdData.get(String.valueOf((i + 1)));
                if (mAdvertDetailBean != null && mAdvertDetailBean.getMaterials() != null && mAdvertDetailBean.getMaterials().size() > 0) {
                    TopicBean advertBean = wrapMaterialToTopicBean(mAdvertDetailBean);
                    // Negative positions place the ad at the top of the page. Because the list
                    // grows with each insert, later positions count the ads already placed, e.g.
                    // positions 2 and 8 on the first page end up at absolute positions 2 and 8.
                    int _pos = (advertPosition - topicStartPosition);
                    if (advertPosition < 0)
                        _pos = 0;
                    // 广告沿用前一条的ID
                    if (advertBean != null && _pos >= 1 && pageTopics.size() > _pos - 1) {
                        advertBean.setId(pageTopics.get(_pos - 1).getId());
                    }
                    // An ad lands inside the page or, when the index equals the page size, at its
                    // end. Its absolute position is recorded for show reports and clicks.
                    if (advertBean != null && _pos >= 0 && _pos < pageTopics.size()) {
                        pageTopics.add(_pos, advertBean);
                        advertMapNews.put(topicStartPosition + _pos, mAdvertDetailBean);
                    } else if (advertBean != null && _pos >= 0 && _pos == pageTopics.size()) {
                        pageTopics.add(advertBean);
                        advertMapNews.put(topicStartPosition + _pos, mAdvertDetailBean);
                    }
                }
            }
        } else {
            return;
        }
    }

    @Override
    public void onStart(int id) {
        // The full-screen loading view appears only for the first topic load; refreshes and later
        // pages keep the current list on screen.
        if (id == 100 && mTopicListBean == null) {
            mLoadStatusView.showLoading();
        }
    }

    @Override
    public void onError(VolleyError error, int id) {
        if (id == 100) {
            mFetchingList = false;
            // Without a loaded list, the failure view (with retry) replaces the content; otherwise
            // the footer shows a retry hint.
            if (mTopicListBean == null) {
                mLoadStatusView.showFailed();
            } else {
                mPullRefreshListView.showFooterTips("网络异常，上拉重试");
            }
            mSwipeRefreshLayout.setRefreshing(false);
        } else if (id == 103) {
            // Clearing the flag lets the next refresh request the banner list again.
            mFetchingAdvert = false;
        }
    }

    private void updateActionsToItem(int pos, boolean supported, int supportCnt) {
        if (pos >= getList().getData().size()) {
            return;
        }
        TopicBean item = getList().getData().get(pos);
        if (item == null) {
            return;
        }
    }
    /**
     * Last banner ad read in setAdvertAdapter; reportItem reports it for banner shows.
     */
    private AdvertDetailBean advertDetailBean;

    /**
     * 更新头部广告部分
     */
    private void setAdvertAdapter() {
        if (mAdvertBeans != null) {
            mAdvertBeans.clear();
        }

        // Server banners come first; ad banners are then inserted at their configured indexes.
        if (mAdvertListDataBean.getData() != null && mAdvertListDataBean.getData().getList() != null) {
            mAdvertBeans.addAll(mAdvertListDataBean.getData().getList());
        }
        if (advertManager != null && AdvertManager.getAdvertEnabled("FLASH_BOX_MODE")) {
            int[] advertPositionInt = advertManager.getAdvertPositionInt("FLASH_BOX_MODE");
            if (advertPositionInt != null && advertPositionInt.length > 0) {
                advertMapBanner.clear();
                for (int i = 0; i < advertPositionInt.length; i++) {
                    int advertPosition = advertPositionInt[i];
                    // For each configured position, the FLASH_BOX_MODE ad at index 0 is read.
                    advertDetailBean = advertManager.getAdvertData("FLASH_BOX_MODE",0);
                    if (advertDetailBean != null && advertDetailBean.getMaterials() != null && advertDetailBean.getMaterials().size() > 0) {
                        AdvertBean advertBean = this.wrapMaterialToBannerAdvert(advertDetailBean.getMaterials().get(0));
                        int position = advertPosition;
                        // Negative positions map to the front. An index beyond the list appends
                        // instead: with 3 server banners, position 1 inserts at index 1 and
                        // position 9 appends at index 3.
                        if (advertPosition < 0) position = 0;
                        if (advertBean != null && position >= 0) {
                            advertMapBanner.put(position, advertDetailBean);
                            if (position < mAdvertBeans.size()) {
                                mAdvertBeans.add(position, advertBean);
                            } else {
                                mAdvertBeans.add(advertBean);
                            }
                        }
                        else {
                            LogTool.e(String.format("Advert data ignored! position=%s, data=%s", position, advertBean));
                        }
                    }
                }
            }
        }
        if (mAdvertBeans != null && !mAdvertBeans.isEmpty()) {
            image_pager_layout.setVisibility(View.VISIBLE);
            mImagePagerAdapter.setAdvertClickListener(new ImagePagerAdapter.AdvertClickListener() {
                @Override
                public void onClick(int position, AdvertBean advertBean) {
                    if (advertManager != null && getActivity() != null && advertMapBanner != null) {
                        for (int i = 0; i < advertMapBanner.size(); i++) {
                            // SparseArray keys are kept in ascending order, so this picks the
                            // smallest banner-ad key above the clicked index, or keeps the clicked
                            // index when none is larger.
                            int indexKey = advertMapBanner.keyAt(i);
                            if(indexKey > position){
                                position = indexKey;
                                break;
                            }
                        }
                        advertManager.goToAdvertDetail(getActivity(), advertMapBanner.get(position));
                    }
                }
            });
            // Looping and a 5000 ms auto-scroll start only when at least one banner exists;
            // otherwise the pager area is hidden.
            mImagePagerAdapter.setInfiniteLoop(true);
            mImagePagerAdapter.notifyDataSetChanged();

            viewPager.setInterval(5000);
            viewPager.startAutoScroll();
        } else {
            image_pager_layout.setVisibility(View.GONE);
        }
    }

    private AdvertBean wrapMaterialToBannerAdvert(MaterialsDetailBean mDetailBean) {
        AdvertBean advertBean = null;
        if (mDetailBean != null) {
            try {
                String mImageUrl = null;
                String _type = mDetailBean.getType();
                if (AdvertManager.MATERIALS_IMAGE.equals(_type)) {
                    // Only image-type material is used, and only its first image.
                    ImageDetailBean img = mDetailBean.getImg().get(0);
                    if (img != null) {
                        mImageUrl = AdvertFileUitl.getLocalAdvertUri(img.getUrl());
                        if (TextUtils.isEmpty(mImageUrl)) {
                            // The remote URL is used when no local file exists for it.
                            mImageUrl = img.getUrl();
                        }
                    }
                }
                if (TextUtils.isEmpty(mImageUrl)) {
                    return null;
                }
                advertBean = new AdvertBean();
                advertBean.setImage_url(mImageUrl);
                // The "advert" redirect type marks the banner as an ad for the pager adapter.
                advertBean.setRedirect_type("advert");

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return advertBean;
    }

    public void refreshing() {
        // Runs only once the list view exists. It shows the spinner and starts a full refresh;
        // newsLoadOpration stops the spinner after merging.
        if (mPullRefreshListView != null) {
            mSwipeRefreshLayout.setRefreshing(true);
            loadNewMsg();
        }
    }
    public void updateUpDownStatus(int position) {
        if (getList() == null || getList().getData() == null || getList().getData().size() <= position) {
            return;
        }
        // The position is stored so the request 104 response in onSuccess knows which item to
        // update.
        mCurrPos = position;
        TopicBean topic = getList().getData().get(position);
        String tid = topic.getId();

        HashMap<String, String> param = new HashMap<String, String>();
        param.put("params[topicId]", tid);
        // Requests the topic's action data under id 104.
        mTopicDao.fetchTopicActions(param, 104, false, true);
    }

    private void gotoDetailPage(int position) {
        if (getList() == null || getList().getData() == null || getList().getData().size() <= position) {
            return;
        }
        // The index is read from mTopicListBean, which mirrors the adapter's list, ads included.
        TopicBean topic = getList().getData().get(position);
        if (topic == null) {
            return;
        }
        Log.d(TAG, "type:" + topic.getType());
        String redirect = topic.getRedirect_type();
        // Redirect types "7", "8" and "9" open external match list, match detail (passing
        // redirect_data as match_id) and guess list pages; they take priority over the item's
        // type.
        if ("7".equals(redirect)) {
            AppEngine.getInstance().getGuessHelper().gotoExternalPage(getActivity(), GuessHelper.EXTERNAL_PAGE_MATCH_LIST, null);
        } else if ("8".equals(redirect)) {
            Bundle bundle = new Bundle();
            bundle.putString("match_id", topic.getRedirect_data());
            AppEngine.getInstance().getGuessHelper().gotoExternalPage(getActivity(), GuessHelper.EXTERNAL_PAGE_MATCH_DETAIL, bundle);
        } else if ("9".equals(redirect)) {
            AppEngine.getInstance().getGuessHelper().gotoExternalPage(getActivity(), GuessHelper.EXTERNAL_PAGE_GUESS_LIST, null);
        } else if (topic.getType().equals("2")) {
            Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
            intent.putExtra("topic_id", topic.getId());
            intent.putExtra("pos", position);
            // CODE_TOPIC_DETAIL is the request code for both detail pages.
            ActivityUtils.next(getActivity(), intent, CODE_TOPIC_DETAIL);
        } else if (("4".equals(topic.getType()) ||
                "gdt".equals(topic.getType())) && advertManager != null) {
            // Ads open through the advert manager, using the ad stored under this absolute
            // position.
            advertManager.goToAdvertDetail(getActivity(), advertMapNews.get(position));
        } else {
            Intent intent = new Intent(getActivity(), TopicDetailActivity.class);
            intent.putExtra("topic_id", topic.getId());
            intent.putExtra("pos", position);
            ActivityUtils.next(getActivity(), intent, CODE_TOPIC_DETAIL);
        }
        // The clicked id is recorded before the adapter is refreshed.
        if ("4".equals(topic.getType()) ||
                "gdt".equals(topic.getType())) {// 如果为广告， 点击后变色
            mRecommendListAdapter.addAdvertStatus(topic.getId());
        } else {
            mRecommendListAdapter.addTopicStatus(topic.getId());
        }
        // The adapter redraws 500 ms later so it shows the click status just recorded.
        mPullRefreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mRecommendListAdapter.notifyDataSetChanged();
            }
        }, 500);
    }

    private void setOvalLayout(final LinearLayout ovalLayout, int layoutItem, final int ovalLayoutItemId, final int focusedId,
                               final int normalId) {
        if (ovalLayout != null) {
            // One indicator view is inflated per banner, and the first is drawn as focused.
            ovalLayout.removeAllViewsInLayout();
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            for (int i = 0; i < mAdvertBeans.size(); i++) {
                View v = inflater.inflate(layoutItem, null);
                ovalLayout.addView(v);
            }

            if (mAdvertBeans.size() > 0) {
                ovalLayout.getChildAt(0).findViewById(ovalLayoutItemId).setBackgroundResource(focusedId);

            }
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int curIndex = 0;
            int oldIndex = 0;

            @Override
            public void onPageSelected(int position) {
                int count = mAdvertBeans.size();
                if (count == 0) {
                    return;
                }
                // The pager position is reduced modulo the banner count, e.g. position 7 with 3
                // banners selects indicator 1. The previously focused indicator is reset first.
                curIndex = position % count;
                if (ovalLayout != null) {
                    ovalLayout.getChildAt(oldIndex).findViewById(ovalLayoutItemId).setBackgroundResource(normalId);
                    ovalLayout.getChildAt(curIndex).findViewById(ovalLayoutItemId).setBackgroundResource(focusedId);
                }
                oldIndex = curIndex;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }

    private void createListener() {

        mAdvertListener = new AdvertLoadListener() {

            @Override
            public void onAdSuccess() {
                // The guard makes both callbacks run only once per request. The timeout timer may
                // call onAdSuccess repeatedly or after the real callback has already arrived.
                if (!mFetchingOwnAd) {
                    return;
                }
                mFetchingOwnAd = false;
                // The timeout timer is stopped and dropped, so it cannot trigger another merge.
                if (mTimer != null) {
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
                // An ad failure still merges the topic page; insertAdvertDataIntoList then uses
                // whatever is in the ad cache.
                newsLoadOpration();
            }

            @Override
            public void onAdError() {
                if (!mFetchingOwnAd) {
                    return;
                }
                mFetchingOwnAd = false;
                if (mTimer != null) {
                    if (timerTask != null) {
                        timerTask.cancel();
                    }
                    mTimer.cancel();
                    mTimer.purge();
                    mTimer = null;
                }
                newsLoadOpration();
            }

        };

    }
    @Override
    public void onPause() {
        super.onPause();
        // Auto-scroll is paused while the fragment is not in the foreground and resumed in
        // onResume, but only when banners exist.
        if (viewPager != null && mAdvertBeans.size() > 0) {
            viewPager.stopAutoScroll();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (viewPager != null && mAdvertBeans.size() > 0) {
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void onThemeChange() {
        TypedValue typedValue = new TypedValue();
        // The root background is re-read from the theme attribute b_3, and the list is redrawn for
        // the new theme.
        ThemeUtil.setBackGroundColor(R.attr.b_3, typedValue, mRootView);
        if (mRecommendListAdapter != null) {
            mRecommendListAdapter.notifyDataSetChanged();
        }
        super.onThemeChange();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the template-update observer added in onCreate.
        DataObserverManager.getInstance().remove(this);
        if (advertManager != null) {
            advertManager.onDestroy();
        }
    }
    @Override
    protected void initTitle(View view) {

    }
    @Override
    public void refreshCurrentTab() {
        refreshing();
        // After starting the refresh, the list scrolls back to the top.
        if (mPullRefreshListView != null)
            mPullRefreshListView.smoothScrollToPosition( 0);
    }
    @Override
    protected void listViewItemClick(AdapterView l, View v, int position, long id) {

    }
}
