/*
 * Loads a list of live-video tabs through LiveDao and shows each one as a text tab above a
 * ViewPager page. The request's progress drives FullRelativeLayout between its loading, empty,
 * content and network-error views. A non-empty response builds the tab strip and one
 * LiveGirlFragment page per entry. Tab clicks move the pager, and page changes recolor the tabs.
 * Child pages report full-screen video through LiveGirlVideoBackListener, which hides the strip
 * and forwards the event to the activity's listener. createListener must run in onCreate before
 * the DAO gets its listener, and the views must be found before the request starts.
 */
package com.evvenix.videoLive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.base.ThemeUtil;
import com.evvenix.base.utils.StateViewNetworkBuilder;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.util.NetworkUtils;
import com.evvenix.support.component.util.UiUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseFragment;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.activity.VideoLiveRoomsActivity;
import com.evvenix.videoLive.adapter.IndicatePagerAdapter;
import com.evvenix.videoLive.bean.GirlsTabBaseBean;
import com.evvenix.videoLive.bean.GirlsTabDetailBean;
import com.evvenix.videoLive.dao.LiveDao;

import java.util.ArrayList;
import java.util.List;

public class LiveGirlTabFragment extends BaseFragment {
    private LinearLayout mTabLayout;
    private ViewPager mViewPager;

    private LiveDao mLiveDao;

    /**
     * Replaced on every successful non-empty response; its size becomes mTabCount.
     */
    private List<GirlsTabDetailBean> mTabList;
    private FragmentActivity mActivity;

    /**
     * Null until the first non-empty response; also used to pass hidden-state changes down to the
     * pages.
     */
    private ArrayList<Fragment> mGrilsFragments;

    private static final int GIRL_TAB_LENGTH = 4;// tab过多或只有一个时，按屏幕宽度的1/4设置每个tab的宽度

    /**
     * Entry count from the last non-empty response; both the tab loop and the page loop run up to
     * this value.
     */
    private int mTabCount;

    private FullRelativeLayout mFullLayout;

    private IRequestStatusListener mRequestListener;

    private View.OnClickListener mClickListener;
    /**
     * Set by the hosting activity and told when a page enters or leaves full-screen video; may
     * stay null.
     */
    private VideoLiveRoomsActivity.TabFragmentVideoListener mTabVideoListener;
    private ViewPager.OnPageChangeListener mPageChangeListener;

    /**
     * Handed to every LiveGirlFragment page so that page can report video mode changes back here.
     */
    private LiveGirlVideoBackListener mGirlVideoListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setListener below, otherwise the DAO would get a null mRequestListener.
        createListener();
        mActivity = getActivity();
        mLiveDao = new LiveDao();
        mLiveDao.setListener(mRequestListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_girls_tab, container, false);
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mFullLayout = (FullRelativeLayout) view
                .findViewById(R.id.full_relative_layout);
        mTabLayout = (LinearLayout) view
                .findViewById(R.id.girls_tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.girls_viewpager);
        // The empty and loading views are set here, before any request, so onStart and onSuccess
        // can switch to them.
        mFullLayout.setProgressView(R.layout.layout_view_loading);
        View emptyView = null;
        if (ThemeUtil.isNight()) {
            emptyView = EmptyViewUtils.getEmptyView(mActivity, R.drawable.square_no_attention_night,
                    "还没有直播~");
        } else {
            emptyView = EmptyViewUtils.getEmptyView(mActivity, R.drawable.square_no_attention,
                    "还没有直播~");
        }

        mFullLayout.setEmptyView(emptyView);

        // The video callbacks later remove and re-add this same listener instance.
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        // Comes last because the request callbacks use mFullLayout, which is only assigned above.
        getTabsData();
    }

    public void setVideoBackListener(VideoLiveRoomsActivity.TabFragmentVideoListener listener) {
        mTabVideoListener = listener;
    }

    /**
     * @Description设置tab项
     */
    private void initTabs() {
        // 设置tab布局
        LinearLayout.LayoutParams lpLeft = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // With exactly one tab or more than four, each tab is a quarter of the screen wide (1080
        // px gives 270 px), so five or more tabs overflow the screen width; two to four tabs split
        // the width by equal weight.
        if (mTabCount == 1 || mTabCount > 4) {
            lpLeft.width = UiUtils.getScreenWidth(mActivity)
                    / GIRL_TAB_LENGTH;
        } else {
            lpLeft.weight = 1.0f;
        }
        lpLeft.gravity = Gravity.CENTER_VERTICAL;
        // Clears tabs from an earlier response so a reload does not add them twice.
        mTabLayout.removeAllViews();
        TextView item = null;
        String tabName = null;
        GirlsTabDetailBean bean = null;
        // 添加tab到界面上
        for (int i = 0; i < mTabCount; i++) {
            bean = mTabList.get(i);
            item = new TextView(mActivity);
            // The first tab starts highlighted, to match setCurrentItem(0) in initFragments.
            if (i == 0) {
                item.setTextColor(ThemeUtil.getTextColor(mActivity, R.attr.t_7));
            } else {
                item.setTextColor(ThemeUtil.getTextColor(mActivity, R.attr.t_3));
            }
            if (bean != null) {

                tabName = bean.getName();
                if (!TextUtils.isEmpty(tabName)) {
                    // Long names are cut to four characters plus an ellipsis, e.g. "ABCDEF"
                    // becomes "ABCD…"; a null entry leaves its tab with no text.
                    if (tabName.length() > 4) {
                        tabName = tabName.substring(0, 4) + "…";
                    }
                }
                item.setText(tabName);
            }

            item.setPadding(UiUtils.dip2px(mActivity, 3), 0,
                    UiUtils.dip2px(mActivity, 3), 0);
            item.setGravity(Gravity.CENTER);
            item.setSingleLine(true);
            // All tabs share this one LayoutParams instance.
            item.setLayoutParams(lpLeft);

            // 添加tag值
            item.setTag(i);
            item.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tag holds the loop index set above, so the pager moves to the page at
                    // that position.
                    int index = (int) v.getTag();
                    mViewPager.setCurrentItem(index);
                }
            });
            mTabLayout.addView(item);
        }
    }

    /**
     * @Description 初始化fragment
     */
    private void initFragments() {
        // A fresh list and adapter are made on each response, so the pages are replaced as a
        // whole.
        mGrilsFragments = new ArrayList<Fragment>();
        Fragment item = null;
        Bundle args;
        GirlsTabDetailBean detailBean = null;
        // Null entries are skipped, so they get a tab but no page.
        for (int i = 0; i < mTabCount; i++) {
            detailBean = mTabList.get(i);
            if (detailBean != null) {
                item = new LiveGirlFragment();
                args = new Bundle();
                // The tab name is passed to the page as an argument under this key.
                args.putString("VIEWTEMPLET_PARAM_TITLE", detailBean.getName());
                item.setArguments(args);
                if (detailBean != null) {
                    ((LiveGirlFragment) item).setWebUrl(detailBean.getH5_url());
                }
                ((LiveGirlFragment) item).setGirlVideoListener(mGirlVideoListener);
                mGrilsFragments.add(item);
            }
        }
        //初始化viewpager
        IndicatePagerAdapter mGirlsTabAdapter = new IndicatePagerAdapter(getChildFragmentManager(),
                mGrilsFragments);

        mViewPager.setAdapter(mGirlsTabAdapter);
        //设置当前项
        mViewPager.setCurrentItem(0);
    }

    /**
     * @Description 请求tab数据
     */
    private void getTabsData() {
        // onStart and onSuccess act only on request code 100; the retry in onError passes false
        // instead of true as the last argument.
        mLiveDao.getGirlsLiveTab(100, "LiveGirlTabFragment", true);
    }

    public void onThemeChange() {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing to forward before the first non-empty response.
        if (mGrilsFragments == null || mGrilsFragments.size() == 0) {
            return;
        }
        for (int i = 0; i < mGrilsFragments.size(); i++) {
            // Hiding or showing a parent fragment does not call onHiddenChanged on its child
            // fragments, so each page is told directly.
            mGrilsFragments.get(i).onHiddenChanged(hidden);
        }
    }

    private void createListener() {
        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestCode, BaseBean baseBean) {
                // The response can arrive after this fragment is detached; returning early avoids
                // touching its views then.
                if (!LiveGirlTabFragment.this.isAdded()) {
                    return;
                }
                if (requestCode == 100) {
                    if (baseBean == null) {
                        mFullLayout.empty();
                    } else {
                        // This assumes request code 100 always returns a GirlsTabBaseBean.
                        GirlsTabBaseBean bean = (GirlsTabBaseBean) baseBean;
                        mTabList = bean.getData();
                        if (mTabList == null || mTabList.size() == 0) {
                            mFullLayout.empty();
                        } else {
                            mFullLayout.normal();
                            // mTabCount must be set before initTabs and initFragments, because
                            // both loop up to it.
                            mTabCount = mTabList.size();
                            initTabs();
                            initFragments();
                        }
                    }
                }

            }

            @Override
            public void onStart(int requestCode) {
                if (requestCode == 100) {
                    mFullLayout.loading();
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                // The request code is not checked here, so any failed request replaces the content
                // with this retry view.
                View view;
                if (!NetworkUtils.isConnect(mActivity)) {
                    view = StateViewNetworkBuilder.build(mActivity,
                            R.layout.layout_view_no_network).netWorkText("网络已断开，请连接后重试").create();
                } else {
                    view = StateViewNetworkBuilder.build(mActivity,
                            R.layout.layout_view_no_network).netWorkText("加载失败，请点击屏幕重新加载").create();
                }
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // A tap repeats the tab request; its onStart switches the layout back to
                        // loading.
                        mLiveDao.getGirlsLiveTab(100, "LiveGirlTabFragment", false);
                    }
                });
                mFullLayout.setNetWorkView(view);
                mFullLayout.network();
            }
        };

        mClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        };
        mPageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int index) {
                // A page can be selected before the tab strip exists, for example while the
                // adapter is being set.
                if (mTabLayout == null || mTabLayout.getChildCount() == 0) {
                    return;
                }
                TextView item;
                int curIndex = index;// 通过viewpage的位置判断应该高亮的序号是哪一个，并设置相应的颜色
                int childLength = 0;
                try {
                    // The loop runs to mTabCount, not to the strip's child count.
                    childLength = mTabCount;
                    for (int j = 0; j < childLength; j++) {
                        item = (TextView) mTabLayout.getChildAt(j);
                        if (j == curIndex) {
                            item.setTextColor(ThemeUtil.getTextColor(mActivity, R.attr.t_7));
                        } else {
                            item.setTextColor(ThemeUtil.getTextColor(mActivity, R.attr.t_3));
                        }
                        // On each selection this reports one event per tab, each with that tab's
                        // text, not just one for the selected tab.
                        MtaAgent.onItemEvent(getActivity(), "b_zybtj_live_tab",
                                item.getText().toString());
                    }
                } catch (Exception e) {
                }

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };

        mGirlVideoListener = new LiveGirlVideoBackListener() {
            @Override
            public void onVideoFull() {
                // In full screen the strip is hidden and the page listener is removed, so tab
                // colors are not updated until windowed mode returns.
                if (mTabLayout != null) {
                    mTabLayout.setVisibility(View.GONE);
                }
                if (mTabVideoListener != null) {
                    mTabVideoListener.onVideoFullScreen();
                }
                if (mViewPager != null) {
                    mViewPager.removeOnPageChangeListener(mPageChangeListener);
                }
            }

            @Override
            public void onVideoWindow() {
                // Reverses onVideoFull: the strip is shown again, the activity is told, and the
                // page listener is reattached.
                if (mTabLayout != null) {
                    mTabLayout.setVisibility(View.VISIBLE);
                }
                if (mTabVideoListener != null) {
                    mTabVideoListener.onVideoWindowScreen();
                }
                if (mViewPager != null) {
                    mViewPager.addOnPageChangeListener(mPageChangeListener);
                }
            }
        };
    }

    /**
     * Implemented only by mGirlVideoListener in this class and called by the LiveGirlFragment
     * pages when their video changes display mode.
     */
    public interface LiveGirlVideoBackListener {

        void onVideoFull();

        void onVideoWindow();
    }
}
