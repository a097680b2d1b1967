/*
 * Shows a row of category tabs over a pager that holds one video fragment per category, plus a
 * search bar that shows a suggested search word. getVideoActivityData sends two requests: id 100
 * loads the categories and id 101 loads the search word. The DAO reports back through onStart,
 * onSuccess and onError, and each callback branches on that id. When the categories arrive,
 * initHorizontalTab and initViewPager each build mTabCount items in list order, so tab i and page
 * i always match. The tab click handler and the page listener each drive the other, which keeps
 * the selected tab and the current page in step.
 */
package com.evvenix.video.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.support.v4.view.ViewPager;

import com.evvenix.base.AppEngine;
import com.evvenix.base.FontGradientHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.custom.widget.ColumnHorizontalScrollView;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.video.R;
import com.evvenix.video.adapter.FragmentPagerAdapter;
import com.evvenix.video.bean.VideoHotSearchBean;
import com.evvenix.video.bean.VideoTagBean;
import com.evvenix.video.bean.VideoTagDataBean;
import com.evvenix.video.dao.VideoDao;
import com.evvenix.video.fragment.CollectionVideoFragment;
import com.evvenix.video.fragment.SingleVideoFragment;
import com.evvenix.video.fragment.VideoRefreshFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频的activity，每个 tab 对应一个 fragment
 */
public class VideoActivity extends BaseActivity implements IRequestStatusListener {
    /**
     * Passed as the request tag on both DAO calls.
     */
    private String tag = "VideoActivity";
    /**
     * Replaced on every successful request 100, and element i feeds both tab i and page i. A null
     * element gives a tab with no text and a single-video page with a null id.
     */
    private List<VideoTagBean> mTagList;
    /**
     * Set to the list size before the tabs and the pager are built, so the tab strip and the
     * adapter always have the same count.
     */
    private int mTabCount = 0;
    private int mVideoType = 1;
    private ColumnHorizontalScrollView mTabScroll;
    private LinearLayout mTabLinear;
    private RelativeLayout mRetryRl;
    private RelativeLayout mLoadingRl;
    private ViewPager mViewPager;
    /**
     * Both listeners are created in initListener and attached in initView, which is why onCreate
     * has to call initListener first.
     */
    private OnPageChangeListener mPagerListener;
    private OnClickListener mClickListener;
    private TextView mSearchTv;
    /**
     * The word from request 101. It stays null until that request succeeds, and the search screen
     * then gets a null hint.
     */
    private String mSearchCommand;

    /**
     * Rebuilt on each successful category load and walked by onThemeChange.
     */
    ArrayList<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_video_layout);
        hiddenAcitonBar();
        // Must run before initView, or initView would attach null listeners.
        initListener();
        initView();
        // Runs after initView because it uses mSearchTv.
        ThemeNight(); // 夜间模式
        // Also called again by the retry view's click branch, which sends both requests a second
        // time.
        getVideoActivityData();
    }

    /**
     * 夜间模式
     */
    private void ThemeNight() {
        if (ThemeUtil.isNight()) {
            mSearchTv.setBackgroundResource(R.drawable.search_bg_night);
        }
    }

    private void initView() {
        mTabScroll = (ColumnHorizontalScrollView) this.findViewById(R.id.mColumnHorizontalScrollView);
        mTabLinear = (LinearLayout) this.findViewById(R.id.mRadioGroup_content);
        mRetryRl = (RelativeLayout) this.findViewById(R.id.global_retry_loading);
        mLoadingRl = (RelativeLayout) this.findViewById(R.id.global_loading);
        mViewPager = (ViewPager) this.findViewById(R.id.view_pager);
        mSearchTv = (TextView) this.findViewById(R.id.video_search_tv);
        mViewPager.setOnPageChangeListener(mPagerListener);
        mSearchTv.setOnClickListener(mClickListener);
        findViewById(R.id.banner_title_tv).setOnClickListener(mClickListener);
        // This view is hidden right after its listener is attached.
        findViewById(R.id.banner_title_tv).setVisibility(View.GONE);
        findViewById(R.id.banner_title).setOnClickListener(mClickListener);
        FontGradientHelper.setFontGradient((TextView) findViewById(R.id.banner_title), 0);
        mRetryRl.setOnClickListener(mClickListener);
    }

    /**
     * 处理 viewpager 事件
     */
    private void initListener() {
        mPagerListener = new OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clicks the tab at the same index, which runs the tab handler to select that tab
                // and scroll the strip. The handler then calls setCurrentItem for the page that is
                // already current. This relies on the strip having a child at every page index.
                mTabLinear.getChildAt(position).performClick();
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        mClickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getId() == R.id.video_search_tv) {
                    Intent mIntent = new Intent();
                    mIntent.setClass(VideoActivity.this, VideoSearchActivity.class);
                    // VideoSearchActivity reads this extra and uses it as the hint and as the
                    // fallback search word.
                    mIntent.putExtra("VIEWTEMPLET_PARAM_TITLE", mSearchCommand);
                    ActivityUtils.next(VideoActivity.this, mIntent);
                } else if (view.getId() == R.id.banner_title_tv) {
                    AppEngine.getInstance().getDownloadHelper().gotoPage(VideoActivity.this, 0, null);
                } else if (view.getId() == R.id.banner_title) {
                    ActivityUtils.goBack(VideoActivity.this);
                } else if (view.getId() == R.id.global_retry_loading) {
                    getVideoActivityData();
                }
            }
        };
    }

    /**
     * 设置 tab
     */
    private void initHorizontalTab() {
        Resources res = getResources();
        // Clears the old tabs, so a reload or retry does not add a second set.
        mTabLinear.removeAllViews();
        int tabWidth = res.getDimensionPixelOffset(R.dimen.video_tab_width);
        int padding = res.getDimensionPixelOffset(R.dimen.video_tab_padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.leftMargin = res.getDimensionPixelOffset(R.dimen.margin_left);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        ColorStateList mColorStateList = ThemeUtil.getColorStateList(VideoActivity.this, R.color.video_tag_text_selector);
        // Built from the same selector resource as mColorStateList.
        ColorStateList mOldColorStateList = ThemeUtil.getColorStateList(VideoActivity.this,
                R.color.video_tag_text_selector);
        OnClickListener headTabLisener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tab's id is its index (see setId below), so the id is used directly as both
                // the tab index and the page index.
                int index = v.getId();
                for (int i = 0; i < mTabLinear.getChildCount(); i++) {
                    TextView tabView = (TextView) mTabLinear.getChildAt(i);
                    if (tabView.getId() == index) {
                        tabView.setSelected(true);
                    } else {
                        tabView.setSelected(false);
                    }
                }
                // scroll the tab strip to the selected tab
                int width = v.getWidth();
                // Uses the clicked tab's width for every tab before it. For example, index 3 with
                // a width of 120 px scrolls to x = 360.
                int scrollPos = index * width;
                mTabScroll.scrollTo(scrollPos, 0);
                mViewPager.setCurrentItem(index);
            }
        };
        for (int i = 0; i < mTabCount; i++) {
            TextView tabView = new TextView(this);
            tabView.setTextAppearance(this, R.style.top_category_scroll_view_item_text);
            tabView.setGravity(Gravity.CENTER);
            tabView.setPadding(0, 0, padding, 0);
            tabView.setMinWidth(tabWidth);
            // This id is the only link between a tab and its page.
            tabView.setId(i);
            tabView.setTextColor(mColorStateList);
            VideoTagBean mHead = mTagList.get(i);
            if (mHead != null) {
                tabView.setText(mHead.getName());
            }
            tabView.setOnClickListener(headTabLisener);
            // Selects the first tab to match the pager's default page 0.
            if (i == 0) {
                tabView.setSelected(true);
            }
            mTabLinear.addView(tabView, i, layoutParams);
            mTabScroll.setParam(VideoActivity.this, mTabLinear, null);
        }
    }

    /**
     * 初始化 viewpager，设置页卡对应fragment，设置adapter
     */
    private void initViewPager() {
        // Cleared first so repeated loads do not pile up old fragments in the list the adapter and
        // onThemeChange use.
        fragments.clear();
        for (int j = 0; j < mTabCount; j++) {
            VideoTagBean mTagBean = mTagList.get(j);
            Bundle mBundle = new Bundle();
            // Each fragment gets its category id under the same key. A null bean gives a null id.
            mBundle.putString("VIEWTEMPLET_PARAM_ID", mTagBean != null ? mTagBean.getId() : null);
            String isParent = null;
            if (mTagBean != null) {
                isParent = mTagBean.getIs_parent();
            }
            // Only the exact string "1" gives a collection page. Null or any other value gives a
            // single-video page.
            if ("1".equals(isParent)) { // 视频合辑
                CollectionVideoFragment toutiao = new CollectionVideoFragment();
                toutiao.setArguments(mBundle);
                fragments.add(toutiao);
            } else { // 单一视频
                SingleVideoFragment toutiao = new SingleVideoFragment();
                toutiao.setArguments(mBundle);
                fragments.add(toutiao);
            }
        }
        FragmentPagerAdapter mAdapter = new FragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
    }

    /**
     * 获取页卡的所有数据，主要包括顶部的 tab 和热门搜索词
     */
    private void getVideoActivityData() {
        // A new DAO is made on each call, with this activity as its listener.
        VideoDao dao = new VideoDao(this);
        dao.setListener(this);
        dao.getVideoHeadertag(100, tag, false);
        dao.getVideoHotSearch(101, tag, true);
    }

    @Override
    public void onSuccess(int id, BaseBean bean) {
        switch (id) {
        case 100: // 页卡浏览的数据集合
            // The loading view is hidden before the result is checked, so a null or empty result
            // leaves only the retry view visible.
            mLoadingRl.setVisibility(View.GONE);
            if (bean != null) {
                // Assumes request 100 always returns a VideoTagDataBean.
                mTagList = ((VideoTagDataBean) bean).getData();
                // A null or empty list shows the retry view and hides the tab strip instead of
                // building zero tabs.
                if (mTagList == null || mTagList.size() == 0) {
                    mRetryRl.setVisibility(View.VISIBLE);
                    this.findViewById(R.id.tabIndicator).setVisibility(View.GONE);
                    return;// 如果为空，显示重试页面
                }
                mRetryRl.setVisibility(View.GONE);
                mTabCount = mTagList.size();
                initHorizontalTab();
                initViewPager();
                this.findViewById(R.id.tabIndicator).setVisibility(View.VISIBLE);
            } else {
                mRetryRl.setVisibility(View.VISIBLE);
                this.findViewById(R.id.tabIndicator).setVisibility(View.GONE);
            }
            break;
        case 101: // 热门搜索词汇
            if (bean != null) {
                // Stored as well as shown, because the search click handler forwards
                // mSearchCommand to the search screen.
                mSearchCommand = ((VideoHotSearchBean) bean).getData();
                mSearchTv.setText(mSearchCommand);
            }
            break;
        }
    }

    @Override
    public void onStart(int id) {
        // Only request 100 toggles the loading and retry views, and request 101 loads without
        // showing either.
        switch (id) {
        case 100:
            mRetryRl.setVisibility(View.GONE);
            mLoadingRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(VolleyError error, int id) {
        // Errors on request 101 are ignored, so the search bar keeps whatever text it already had.
        if (id == 100) {
            mLoadingRl.setVisibility(View.GONE);
            mRetryRl.setVisibility(View.VISIBLE);
            this.findViewById(R.id.tabIndicator).setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            ActivityUtils.goBack(this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        ThemeUtil.setBackGroundColor(R.attr.b_3, findViewById(R.id.video_layout_root));
        ThemeUtil.setBackGroundColor(R.attr.b_10, findViewById(R.id.video_search_rl));
        ThemeUtil.setBackGroundColor(R.attr.b_2, findViewById(R.id.tabIndicator));
        // Casts every page to VideoRefreshFragment, so both fragment types added in initViewPager
        // must be of that type.
        for (Fragment fragment : fragments) {
            ((VideoRefreshFragment) fragment).onThemeChange();
        }
        if (ThemeUtil.isNight()) {
            mSearchTv.setBackgroundResource(R.drawable.search_bg_night);
        } else {
            mSearchTv.setBackgroundResource(R.drawable.search_bg);
        }
    }
}
