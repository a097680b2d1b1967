package com.evvenix.wallet.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages through the given fragments; titles[i] names page i.
 */
public class WalletPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;
    private final String[] mTitles;

    public WalletPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        // The list is kept as given, so later changes to it change the pages.
        mFragments = fragments;
        mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // If titles is null or shorter than the pages, the missing titles are "". For example,
        // with 3 fragments and 2 titles, page 2 is titled "".
        return mTitles != null && position < mTitles.length ? mTitles[position] : "";
    }
}
