/*
 * Abstract base fragment that shows child fragments as pages of a ViewPager under a
 * ViewPagerTabStrip. onCreateView inflates the layout and finds the pager and strip, so it must
 * run before bindFragments, which reads mGoodsPager directly. bindFragments wraps the page list
 * and getTabsTitle() in an IndicatePagerAdapter, moves to curPageIndex() and then shows, hides or
 * collapses the strip by page count. limitHideTab and curPageIndex are overridable hooks, and
 * onThemeChange recolors the tab area from theme attributes.
 */
package com.evvenix.videoLive.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.base.ThemeUtil;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.base.view.ViewPagerTabStrip;
import com.evvenix.ui.BaseFragment;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.adapter.IndicatePagerAdapter;

import java.util.ArrayList;

public abstract class IndicateTabFragment extends BaseFragment {
    private ViewPager mGoodsPager;
    private ViewPagerTabStrip mViewPagerTabStrip;
    /**
     * Count of pages last bound. It stays 0 until bindFragments gets a non-empty list, and
     * getPageCount reports it.
     */
    private int mPageSize;//fragment.size

    protected FullRelativeLayout mFullLayout;
    private FragmentActivity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_indicate_tab, container, false);
        mGoodsPager = (ViewPager) mView.findViewById(R.id.goods_viewpager);
        mFullLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        // A limit of 1 keeps one page on each side of the current page alive.
        mGoodsPager.setOffscreenPageLimit(1);
        mViewPagerTabStrip = (ViewPagerTabStrip) mView.findViewById(R.id.pager_tab_strip);
        // Runs before bindFragments has given the pager an adapter, so bindFragments selects the
        // page again. A negative index from curPageIndex means no preselection.
        setSelectPage(curPageIndex());
        return mView;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    protected void bindFragments(ArrayList<Fragment> fragments) {
        // A null or empty list leaves the pager without an adapter and mPageSize unchanged.
        if (fragments == null || fragments.size() == 0) {
            return;
        }
        // Pages are managed by this fragment's child manager, not the host activity's fragment
        // manager.
        IndicatePagerAdapter adapter = new IndicatePagerAdapter(getChildFragmentManager(), fragments, getTabsTitle());
        mGoodsPager.setAdapter(adapter);
        setSelectPage(curPageIndex());
        mPageSize = fragments.size();
        if (mViewPagerTabStrip == null) return;
        int hideTab = limitHideTab();
        // With the default limitHideTab of 1 this is never true, because the list has at least one
        // page here; a subclass returning 2 hides the strip when one page is bound, since 1 < 2.
        if (mPageSize < hideTab) {
            mViewPagerTabStrip.setVisibility(View.GONE);
        } else {
            mViewPagerTabStrip.setViewPager(mGoodsPager);
        }
        // A single page also gets setOne, whether or not the strip was hidden above.
        if (mPageSize < 2) {
            mViewPagerTabStrip.setOne();
        }
    }

    private void setSelectPage(int index) {
        // A negative index or a pager not yet created returns silently, and exceptions from
        // setCurrentItem are printed, not thrown.
        if (index < 0 || mGoodsPager == null) return;
        try {
            mGoodsPager.setCurrentItem(index);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化Fragments
     *
     * @return
     */
    public abstract ArrayList<Fragment> initFragments();

    /**
     * 初始化Titles
     *
     * @return
     */
    public abstract String[] getTabsTitle();

    /**
     * 限制隐藏tab
     * @return
     */
    protected int limitHideTab() {
        return 1;
    }

    protected int getPageCount() {
        return mPageSize;
    }

    protected void setEmptyView(int image, String text) {
        // mFullLayout is only assigned in onCreateView, so this needs the view to exist.
        mFullLayout.empty();
    }

    /**
     * 从哪开始显示
     * @return
     */
    protected int curPageIndex() {
        return 0;
    }

    public void onThemeChange() {
        // One TypedValue is reused for every attribute lookup; the tab layout and strip share
        // b_15, and the divider line uses l_2.
        TypedValue value = new TypedValue();
        ThemeUtil.setBackGroundColor(R.attr.b_15, value, mView.findViewById(R.id.view_pager_tab_layout));
        ThemeUtil.setBackGroundColor(R.attr.l_2, value, mView.findViewById(R.id.line));
        if (mViewPagerTabStrip != null) {
            ThemeUtil.setBackGroundColor(R.attr.b_15, value, mViewPagerTabStrip);
            mViewPagerTabStrip.onThemeChange();
        }
    }
}
