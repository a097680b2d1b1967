/*
 * An abstract base for screens made of swipeable tabs. Subclasses supply the page fragments and
 * their titles, and may override how many pages are needed before tabs show and which page opens
 * first. onCreateView inflates the layout and binds the fragments to a ViewPager through
 * WalletPagerAdapter, which sets mPageSize. It then hides or attaches the tab strip according to
 * that count and selects the starting page. If initFragments returns null or an empty list, no
 * adapter is set and mPageSize stays 0.
 */
package com.evvenix.wallet.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evvenix.base.utils.StateViewEmptyBuilder;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.base.view.ViewPagerTabStrip;
import com.evvenix.ui.BaseFragment;
import com.evvenix.wallet.R;
import com.evvenix.wallet.ui.adapter.WalletPagerAdapter;

import java.util.ArrayList;

public abstract class IndicateTabFragment extends BaseFragment {
    private ViewPager mGoodsPager;
    protected ViewPagerTabStrip mViewPagerTabStrip;
    private FullRelativeLayout mFullLayout;
    private FragmentActivity mActivity;
    /**
     * Number of bound pages; it is 0 until bindFragments receives a non-empty list.
     */
    private int mPageSize;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_goods_tab, container, false);
        mGoodsPager = (ViewPager) mView.findViewById(R.id.goods_viewpager);
        mFullLayout = (FullRelativeLayout) mView.findViewById(R.id.full_relative_layout);
        RelativeLayout tabLayout = (RelativeLayout) mView.findViewById(R.id.view_pager_tab_layout);
        //防止页面的移除问题
        mGoodsPager.setOffscreenPageLimit(5);
        // Must run before the size checks below, because it is what sets mPageSize.
        bindFragments(initFragments());
        mViewPagerTabStrip = (ViewPagerTabStrip) mView.findViewById(R.id.pager_tab_strip);

        int limitHideTab = limitHideTab();
        // With the default limit of 1, one page gives 1 < 1, which is false, so the strip stays
        // visible; zero pages hides it. A subclass that returns 2 hides the strip for a single
        // page.
        if (mPageSize < limitHideTab) {
            tabLayout.setVisibility(View.GONE);
        } else {
            mViewPagerTabStrip.setViewPager(mGoodsPager);
        }
        if (mPageSize < 2) {
            // This is still called when there are zero pages, even though the tab layout is
            // already hidden.
            mViewPagerTabStrip.setOne();
        }
        setSelectPage(curPageIndex());
        return mView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Returns early on null or empty input, leaving the pager without an adapter and mPageSize
     * unchanged.
     */
    private void bindFragments(ArrayList<Fragment> fragments) {
        if (null == fragments || 0 == fragments.size())
            return;
        WalletPagerAdapter adapter = new WalletPagerAdapter(
                getChildFragmentManager(), fragments, getTabsTitle());
        mGoodsPager.setAdapter(adapter);
        mPageSize = fragments.size();
    }

    public abstract String[] getTabsTitle();

    public abstract ArrayList<Fragment> initFragments();

    private void setSelectPage(int curIndex) {
        // A negative index or a missing pager skips selection; exceptions from the pager or the
        // tab strip are printed and swallowed.
        if (curIndex < 0 || null == mGoodsPager)
            return;
        try {
            mGoodsPager.setCurrentItem(curIndex);
            mViewPagerTabStrip.setTabStripTextColor(curPageIndex());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected int getPageCount() {
        return mPageSize;
    }

    /**
     * The default hides the tabs only when there are no pages at all.
     */
    protected int limitHideTab() {
        return 1;
    }

    /**
     * 显示无数据的占位view
     */
    protected void setEmptyView(int resid, String emptyText) {
        // Needs onCreate (for mActivity) and onCreateView (for mFullLayout) to have run first. It
        // builds the placeholder from the caller's text and image, then switches the layout to its
        // empty state.
        View emptyView = StateViewEmptyBuilder
                .build(mActivity, R.layout.layout_view_empty)
                .emptyText(emptyText)
                .emptyImage(resid)
                .create();

        mFullLayout.setEmptyView(emptyView);
        mFullLayout.empty();
    }

    /**
     * Read once in onCreateView; subclasses override it to open on a page other than the first.
     */
    protected int curPageIndex() {
        return 0;
    }

}
