/*
 * Shows the news tab: a horizontal strip of label tabs above a ViewPager of pages, both built from
 * a label list fetched through TopicDao. onActivityCreated sends the request with code 100, and
 * onStart, onSuccess and onError switch among the loading, retry, empty and content views. On
 * success, initTabColumn first inserts extra tabs read from remote UCM config into the label list.
 * initFragment then builds a page for each server label, skipping the inserted "ucm_tab" labels,
 * and addUcmFragment puts their pages at the same configured indexes. mCurrPage is shared by tab
 * clicks and page swipes so each keeps the other in step, and visibility, share, refresh and
 * activity result calls go to whichever page is current.
 */
package com.evvenix.module.sns.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evvenix.GlobalDefine;
import com.evvenix.UserAccessController;
import com.evvenix.MtaAgent;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.EntranceEnum;
import com.evvenix.base.InitHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.UserInfoHelper;
import com.evvenix.bean.BaseBean;
import com.evvenix.model.ShareContentModel;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.TopicDao;
import com.evvenix.module.sns.topic.activity.TopicSearchActivity;
import com.evvenix.module.sns.topic.adapter.FragmentPagerAdapter;
import com.evvenix.module.sns.topic.bean.TabBean;
import com.evvenix.module.sns.topic.bean.TopicLabelBean;
import com.evvenix.module.sns.topic.bean.TopicLabelListBean;
import com.evvenix.report.ui.GameCenterFragment;
import com.evvenix.share.interfaces.PlatformCallBack;
import com.evvenix.share.interfaces.ShareContentListener;
import com.evvenix.share.interfaces.ShareEnum;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.util.ChannelUtil;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.ui.BaseFragment;
import com.evvenix.ui.TabRefreshable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 资讯Tab页
 */
public class NewsTabFragment extends BaseFragment implements IRequestStatusListener, TabRefreshable {
    public static String TAG = "NewsTabFragment";
    /**
     * Default game center base, built once from InitHelper.DEFAULT_DOMAIN; getGameUrl uses it only
     * when the f_game_center_mobile config is blank, and always appends query parameters to it.
     */
    public static String MOBILE_URL = "https://game." + InitHelper.DEFAULT_DOMAIN + "/hand/game";
    View mrl_column;// 栏目选择框

    RecyclerView mTabList;
    NewsTaAdapter mNewsTaAdapter;
    private ViewPager mViewPager;
    private View mRetryView;
    private View mLoadingView;
    private View emptyView;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Server label list; after initTabColumn it also holds the inserted UCM labels, and the tab
     * adapter is given this same list object.
     */
    private TopicLabelListBean mTopicLabelListBean = null;
    /**
     * Index of the selected tab and page; a tab click sets it before moving the pager, so
     * onPageSelected then sees no change and does not repeat the work.
     */
    private int mCurrPage = 0;
    private TopicDao mTopicDao = null;
    /**
     * Extra tabs parsed from the f_config_recommendroot_taglist config; isAddUcmTab caches them
     * here, so its later call from initFragment reuses the same list.
     */
    private List<TabBean.TabDetailBean> mAddUcmTabList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_topic_layout, container, false);
        mrl_column = mView.findViewById(R.id.tabIndicator);
        initView();
        setToolBar();
        // Needed so the framework calls onCreateOptionsMenu and onPrepareOptionsMenu for this
        // fragment.
        setHasOptionsMenu(true);
        return mView;
    }

    private void setToolBar() {
        Toolbar toolbar = (Toolbar) mView.findViewById(R.id.toolbar);
        // Installs this toolbar only when the host activity has no action bar yet, so an existing
        // one is kept; the click listener below is attached either way.
        if (((AppCompatActivity) getActivity()).getSupportActionBar() == null) {
            ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        }
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {

                if (item.getItemId() == R.id.menu_search) {
                    MtaAgent.onEvent(getActivity(), "a_zybtj_recommend_search");
                    ActivityUtils.next(getActivity(), TopicSearchActivity.class);
                } else if (item.getItemId() == R.id.menu_video_live) {
                    MtaAgent.onEvent(getActivity(), "a_zybtj_recommend_live");
                    Bundle bundle = new Bundle();
                    bundle.putString("VIEWTEMPLET_TYPE_UMENG", EntranceEnum.NEWS.name());
                    AppEngine.getInstance().getTopicHelper().gotoExternalPage(getActivity(), TopicHelper.EXTERNAL_PAGE_ROOMS_LIST, bundle);
                }
                // Every click is reported as consumed, including item ids other than the two
                // handled above.
                return true;
            }
        });
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes items added by the host or other fragments before inflating this tab's own menu.
        menu.clear();
        inflater.inflate(R.menu.toolbar_menu_news_fragment, menu);
    }
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Only the exact value "0" hides the live entry; a missing or any other value shows it.
        if ("0".equals(UcmManager.getInstance().getConfig("f_switch_news_videoLive"))) {
            menu.findItem(R.id.menu_video_live).setVisible(false);
        } else {
            menu.findItem(R.id.menu_video_live).setVisible(true);
        }
    }

    private void initView() {
        emptyView = mView.findViewById(R.id.global_empty_view);
        TextView emptyText = (TextView) mView.findViewById(R.id.empty_text);
        ImageView emptyImage = (ImageView) mView.findViewById(R.id.empty_image);
        emptyText.setText("数据为空");
        emptyImage.setImageResource(com.evvenix.module.sns.R.drawable.no_data);
        emptyImage.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        mRetryView = mView.findViewById(R.id.global_retry_loading);
        // Retry hides itself and shows loading before resending the same label request;
        // mLoadingView is assigned further down in this method, before any click can arrive.
        mRetryView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mRetryView.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                initTopicLabelList();
            }
        });

        mLoadingView = mView.findViewById(R.id.global_loading);

        mTabList = (RecyclerView) mView.findViewById(R.id.recycler_view);
        // Horizontal layout makes the tabs a single scrollable row.
        mTabList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        //对RecyclerView进行配置，以节省内存
        mTabList.setHasFixedSize(true);

        mViewPager = (ViewPager) mView.findViewById(R.id.view_pager);
        // The same listener is set again in initFragment when the adapter is attached.
        mViewPager.setOnPageChangeListener(pageListener);

        if (ThemeUtil.isNight()) {
            mTabList.setBackgroundResource(R.drawable.the_label_night);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The DAO reports back to this fragment through onStart, onSuccess and onError.
        mTopicDao = new TopicDao(getActivity());
        mTopicDao.setListener(this);
        initTopicLabelList();
    }

    private void initTopicLabelList() {
        HashMap<String, String> reqmap = new HashMap<>();
        reqmap.put("params[alias]", "topic_category");
        // Request code 100 is the one onSuccess checks before treating the result as a
        // TopicLabelListBean.
        mTopicDao.getTopicLabelsList(reqmap, 100, true);
    }

    private boolean isAddPage() {
        // Only the exact value "1" enables the game page.
        if ("1".equals(UcmManager.getInstance().getConfig("f_switch_news_game_center"))) {
            return true;
        }
        return false;
    }

    private int getPagePos() {
        // Integer.valueOf throws for a missing or non-numeric value, so such a config gives 0.
        try {
            return Integer.valueOf(UcmManager.getInstance().getConfig("f_config_new_game_pos"));
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Puts a label named 手游 into the label list at the configured position. Example: pos 3 with 5
     * labels replaces label 3, pos 3 with 3 labels appends, and pos 0 replaces label 1 when there
     * are at least 2 labels, otherwise appends. An empty list is left unchanged, and the label
     * list must already be loaded.
     */
    public void addGamePageTab() {

        if (isAddPage()) {
            int pos = getPagePos();
            if (mTopicLabelListBean.getData().size() > 0) {
                TopicLabelBean topicLabelBean = new TopicLabelBean();
                topicLabelBean.setName("手游");
                if (pos > 0) {
                    if (mTopicLabelListBean.getData().size() >= pos + 1) {
                        mTopicLabelListBean.getData().set(pos, topicLabelBean);
                    } else {
                        mTopicLabelListBean.getData().add(topicLabelBean);
                    }
                } else {
                    if (mTopicLabelListBean.getData().size() > 1) {
                        mTopicLabelListBean.getData().set(1, topicLabelBean);
                    } else {
                        mTopicLabelListBean.getData().add(topicLabelBean);
                    }
                }
            }
        }
    }

    private void initTabColumn() {
        // A non-empty list is required because the UCM tabs are positioned against its current
        // size.
        if (mTopicLabelListBean == null || mTopicLabelListBean.getData().isEmpty()) {
            return;
        }

        // Must run before initFragment, which reads the label count after these insertions.
        if (isAddUcmTab()) {
            addUcmTab();
        }

        mNewsTaAdapter = new NewsTaAdapter(getActivity(), mTopicLabelListBean.getData());
        mTabList.setAdapter(mNewsTaAdapter);
    }

    private boolean isAddUcmTab() {
        // A cached list from an earlier call is reused without reading the config again.
        if (mAddUcmTabList != null && mAddUcmTabList.size() != 0) {
            return true;
        }
        String config = UcmManager.getInstance().getConfig("f_config_recommendroot_taglist");
        if (TextUtils.isEmpty(config)) {
            return false;
        }
        try {
            // Parse failures fall into the catch below and count as no extra tabs.
            TabBean tabBean = JSON.parseObject(config, TabBean.class);
            if (tabBean != null) {
                mAddUcmTabList = tabBean.getData();
                return mAddUcmTabList != null && mAddUcmTabList.size() != 0;
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void addUcmTab() {
        if (mAddUcmTabList == null || mAddUcmTabList.size() == 0) {
            return;
        }

        // Each insertion uses the size at that moment, so earlier insertions shift later ones.
        // Example with 3 labels: index "1" inserts at 1, "5" appends at 3, and "x" fails to parse,
        // stays -1 and inserts at 0.
        for (TabBean.TabDetailBean tabDetailBean : mAddUcmTabList) {
            if (tabDetailBean == null) {
                continue;
            }
            TopicLabelBean ucmTabBean = new TopicLabelBean();
            String name = tabDetailBean.getName();
            // The 手游 tab is left out on pure channels; addUcmFragment skips the same entries, so
            // labels and pages stay aligned.
            if ("手游".equals(name)) {
                if (ChannelUtil.isPureChannel(getActivity())) {
                    continue;
                }
            }

            ucmTabBean.setName(name);
            // This redirect type matches neither page branch in initFragment, so no page is built
            // for the label there; addUcmFragment supplies it.
            ucmTabBean.setRedirect_type("ucm_tab");
            int size = mTopicLabelListBean.getData().size();
            int index = -1;
            try {
                index = Integer.valueOf(tabDetailBean.getIndex());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (index >= 0) {
                if (index < size) {
                    mTopicLabelListBean.getData().add(index, ucmTabBean);
                } else {
                    mTopicLabelListBean.getData().add(ucmTabBean);
                }
            } else {
                mTopicLabelListBean.getData().add(0, ucmTabBean);
            }

        }

    }

    private void addUcmFragment() {
        if (mAddUcmTabList == null || mAddUcmTabList.size() == 0) {
            return;
        }

        // Walks the cached UCM list in the same order as addUcmTab, placing each page with the
        // same index rules.
        for (TabBean.TabDetailBean tab : mAddUcmTabList) {
            if (tab == null) continue;
            boolean showMore = false;
            BaseFragment fragment = null;
            int index = -1;
            // The bounds check uses the size of the fragments list, which matches the label count
            // addUcmTab saw at the same step.
            int size = fragments.size();

            try {
                index = Integer.valueOf(tab.getIndex());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if ("手游".equals(tab.getName())) {
                if (ChannelUtil.isPureChannel(getActivity())) {
                    continue;
                }
                // The game page loads the URL from getGameUrl; the rejump flag and the NEWS
                // entrance name go in as arguments.
                Bundle args = new Bundle();
                fragment = new GameCenterFragment();
                String mobileUrl = getGameUrl();
                args.putString("url", mobileUrl);
                args.putBoolean("rejump", true);
                args.putString("VIEWTEMPLET_TYPE_UMENG", EntranceEnum.NEWS.name());
                fragment.setArguments(args);
            } else {
                // Only the value "1" turns on the more option for the web page.
                showMore = "1".equals(tab.getShowMore());
                fragment = NewsWebFragment.newInstance(tab.getUrl(), showMore);
                // Keeps any arguments newInstance already set and adds the entrance name to them.
                Bundle args = fragment.getArguments();
                if (args == null) {
                    args = new Bundle();
                }
                args.putString("VIEWTEMPLET_TYPE_UMENG", EntranceEnum.NEWS.name());
                fragment.setArguments(args);
            }

            // A negative or unreadable index puts the page first.
            if (index >= 0) {
                if (index < size) {
                    fragments.add(index, fragment);
                } else {
                    fragments.add(fragment);
                }
            } else {
                fragments.add(0, fragment);
            }


        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Tells the current web page it is no longer visible while the fragment is paused.
        setChildFragmentVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment still resumes, so its page is marked visible only when shown;
        // onHiddenChanged handles a later show.
        if (!isHidden()) {
            setChildFragmentVisible(true);
        }
    }

    public boolean isFirst() {
        // True when the pager shows its first page.
        return mViewPager.getCurrentItem() == 0;
    }

    public boolean isEnd() {
        // True when the pager shows the last page in the fragments list.
        return mViewPager.getCurrentItem() == fragments.size() - 1;
    }

    @SuppressWarnings("rawtypes")
    private class NewsTaAdapter extends
            RecyclerView.Adapter<NewsTaAdapter.ViewHolder> implements View.OnClickListener {

        /**
         * One TypedValue is reused for every theme color lookup during binding.
         */
        TypedValue typedValue = new TypedValue();
        ArrayList<TopicLabelBean> data;
        Context mContext;
        /**
         * Position of the highlighted tab; it starts at 0 to match the pager's first page.
         */
        int sel = 0;

        public NewsTaAdapter(Context context, ArrayList<TopicLabelBean> data) {
            this.data = data;
            mContext = context;
        }


        /**
         * Rebinds every tab so both the old and the new selection change color.
         */
        public void setSel(int itemSel) {
            this.sel = itemSel;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int itemType) {
            return new ViewHolder(
                    LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_news_tab, viewGroup, false)
            );
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            TopicLabelBean bean = data.get(position);
            // The selected tab uses theme attribute t_13 and all others use t_12, looked up again
            // on each bind so theme changes apply.
            if (position == sel) {
                ThemeUtil.setTextColor(R.attr.t_13, typedValue, holder.mTabText);
            } else {
                ThemeUtil.setTextColor(R.attr.t_12, typedValue, holder.mTabText);
            }

            holder.mTabText.setText(bean.getName());
            holder.mTabText.setSelected((position == sel));
            // The position is stored on the view so the single shared click listener knows which
            // tab was tapped.
            holder.mTabText.setTag(position);
            holder.mTabText.setOnClickListener(this);
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public void onClick(final View v) {
            sel = (Integer) v.getTag();
            // Tapping the tab that is already current does nothing.
            if (mCurrPage != sel) {
                mCurrPage = sel;
                HashMap<String, String> strParams = new HashMap<String, String>();
                strParams.put("position", String.valueOf(mCurrPage));
                // Moving the pager fires onPageSelected, which skips its work because mCurrPage
                // already equals sel.
                mViewPager.setCurrentItem(sel);
                notifyDataSetChanged();
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) mTabList.getLayoutManager();
                // Places the tapped tab one tab width from the strip's start, leaving room for the
                // tab before it.
                layoutManager.scrollToPositionWithOffset(mCurrPage, v.getWidth());
            }
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView mTabText;

            public ViewHolder(View view) {
                super(view);
                mTabText = (TextView) view.findViewById(R.id.tab_tv);
            }
        }
    }

    /**
     * 滑动页面监听器
     */
    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Only a real page change updates the tab strip and logs an event.
            if (mCurrPage != position) {
                mCurrPage = position;
                HashMap<String, String> strParams = new HashMap<String, String>();
                strParams.put("position", String.valueOf(mCurrPage));
                selectTab(position);
                // Logs the swipe with the page index, for example "tab2" for the third page.
                MtaAgent.onItemEvent(getActivity(), "a_zybtj_recommend_tab", "tab" + mCurrPage);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    };

    private void selectTab(int position) {
        mNewsTaAdapter.setSel(position);
        scrolledDistance(position);
    }

    /**
     * Scrolls the tab strip only when needed to bring the selected tab into view.
     */
    private void scrolledDistance(int position) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mTabList.getLayoutManager();
            int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
            int firstPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Scrolls only when the tab is not fully on screen, aligning it to the strip's start;
            // with no fully visible item both positions are -1, so the strip scrolls.
            if (position > lastPosition || position < firstPosition) {
                layoutManager.scrollToPositionWithOffset(position, 0);
            }
    }

    /**
     * Example: with a blank config and readable user info the result is MOBILE_URL followed by
     * "?game=", the app name, "&platform=1", the user id and the token; if reading user info
     * throws, only the "?game=" part is appended.
     */
    public String getGameUrl() {
        String mobileUrl = MOBILE_URL;
        String parmStr = "?game=" + GlobalDefine.APP_NAME;
        try {
            UserInfoHelper userInfoHelper = AppEngine.getInstance().getUserInfoHelper();
            parmStr = "?game=" + GlobalDefine.APP_NAME + "&platform=1&user_id=" + userInfoHelper.getUserId() + "&token=" + userInfoHelper.getToken();
        } catch (Exception e) {

        }
        String url = UcmManager.getInstance().getConfig("f_game_center_mobile");
        // A whitespace-only value counts as blank and keeps the default base.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(url.trim())) {
            mobileUrl = url;
        }
        mobileUrl += parmStr;
        return mobileUrl;
    }

    private void initFragment() {
        if (mTopicLabelListBean == null) {
            return;
        }
        // Pages are rebuilt from scratch on every successful load, in label order.
        fragments.clear();
        Fragment fragment = null;

        int size = mTopicLabelListBean.getData().size();
        for (int i = 0; i < size; i++) {
            fragment = null;
            TopicLabelBean tag = mTopicLabelListBean.getData().get(i);

            // An empty or "0" redirect type gets a list page given the label id and its index;
            // type "1" gets a web page loading the label's redirect data.
            if (TextUtils.isEmpty(tag.getRedirect_type()) || "0".equals(tag.getRedirect_type())) {
                Bundle bundle = new Bundle();
                bundle.putString("id", tag.getId());
                bundle.putInt("pos", i);
                fragment = new NewsListFragment();
                fragment.setArguments(bundle);
            } else if ("1".equals(tag.getRedirect_type())) {
                fragment = NewsWebFragment.newInstance(tag.getRedirect_data());
            } else {
                // Any other type, including the "ucm_tab" labels inserted by addUcmTab, gets no
                // page here.
                continue;
            }
            fragments.add(fragment);
        }
        if (isAddUcmTab() && size > 0) {
            addUcmFragment();
        }
        FragmentPagerAdapter pdadapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);

        // Keeps up to size pages on each side of the current one alive, so swiped-away pages are
        // not destroyed.
        mViewPager.setOffscreenPageLimit(size);
        mViewPager.setAdapter(pdadapter);
        mViewPager.setOnPageChangeListener(pageListener);

    }

    @Override
    public void onSuccess(int requestCode, BaseBean object) {
        // The response can arrive after the fragment is detached; its views are then left alone.
        if (!isAdded()) {
            return;
        }
        mLoadingView.setVisibility(View.GONE);
        // A null result only hides the loading view, leaving the other views as they were.
        if (object == null) {
            return;
        }
        if (requestCode == 100) {
            mViewPager.setVisibility(View.VISIBLE);
            mTopicLabelListBean = (TopicLabelListBean) object;
            if (mTopicLabelListBean.getData() != null && !mTopicLabelListBean.getData().isEmpty()) {
                mRetryView.setVisibility(View.GONE);

                initTabColumn();
                initFragment();

            } else {
                // A successful but empty label list shows the empty view instead of the retry
                // view.
                mRetryView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A topic detail result carries the item position back to the list page that is currently
        // shown.
        if (requestCode == CODE_TOPIC_DETAIL && data != null) {
            int pos = data.getIntExtra("pos", 0);

            if (fragments.size() > mCurrPage) {
                ((NewsListFragment) fragments.get(mCurrPage)).updateUpDownStatus(pos);
            }
        } else if (requestCode == UserAccessController.USER_ACCESS_REQUEST_CODE_LOGIN || requestCode == 51426) {
            // Login results and request code 51426 are passed on to the current page so it can
            // react to them.
            if (fragments.size() > mCurrPage) {
                ((BaseFragment) fragments.get(mCurrPage)).onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onStart(int requestCode) {
        // Any new request clears the retry and empty states and shows loading.
        mRetryView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // A failed request hides the pager and shows only the retry view, whose click resends the
        // request.
        mLoadingView.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        mRetryView.setVisibility(View.VISIBLE);
    }

    public void onThemeChanged() {
        TypedValue typedValue = new TypedValue();
        // Reapplies the column background from theme attribute b_4 and picks the night or day
        // drawable for the tab strip.
        ThemeUtil.setBackGroundResource(R.attr.b_4, typedValue, mrl_column);
        if (ThemeUtil.isNight()) {
            mTabList.setBackgroundResource(R.drawable.the_label_night);
        } else {
            mTabList.setBackgroundResource(R.drawable.the_label);
        }
        if (mNewsTaAdapter != null) {
            // Rebinding makes the tab text pick up the new theme colors.
            mNewsTaAdapter.notifyDataSetChanged();
        }
        for (Fragment fragment : fragments) {
            // Only list pages are told about the theme change.
            if (fragment instanceof NewsListFragment) {
                ((NewsListFragment) fragment).onThemeChange();
            }
        }
    }

    @Override
    public void refreshCurrentTab() {

        // Does nothing before the view exists; otherwise asks the current page to refresh if it
        // supports that.
        if (mViewPager == null || fragments == null) return;
        int cuurentTabIndex = mViewPager.getCurrentItem();
        if (fragments.size() > cuurentTabIndex) {
            Fragment currentFragment = fragments.get(cuurentTabIndex);
            if (currentFragment instanceof TabRefreshable) {
                ((TabRefreshable) currentFragment).refreshCurrentTab();
            }
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        setChildFragmentVisible(!hidden);
    }

    /**
     * Only web pages receive visibility changes; other page types ignore them.
     */
    private void setChildFragmentVisible(boolean visible) {
        Fragment mCurrentFragment = getCurrentFragment();
        if (mCurrentFragment instanceof NewsWebFragment) {
            ((NewsWebFragment) mCurrentFragment).setFragmentVisible(visible);
        }
    }

    private Fragment getCurrentFragment() {
        // Returns null before the view exists or when the pager's index is past the end of the
        // list.
        if (mViewPager == null || fragments == null) return null;
        int cuurentTabIndex = mViewPager.getCurrentItem();
        if (fragments.size() > cuurentTabIndex) {
            return fragments.get(cuurentTabIndex);
        }
        return null;
    }

    /**
     * Forwards a share platform action to the current page when it handles such callbacks.
     */
    public void onPlatformAction(ShareEnum.ActionType actionType, ShareEnum.PlatformType platformType) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof PlatformCallBack) {
            ((PlatformCallBack) currentFragment).onPlatformAction(actionType, platformType);
        }
    }

    /**
     * Returns null when the current page cannot supply share content.
     */
    public ShareContentModel getShareContent(ShareEnum.PlatformType type) {
        Fragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment instanceof ShareContentListener) {
            return ((ShareContentListener) currentFragment).getShareContent(type);
        }
        return null;
    }
}
