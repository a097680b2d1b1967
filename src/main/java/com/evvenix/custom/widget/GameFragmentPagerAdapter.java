/*
 * Supplies a ViewPager with pages from a list of fragments and page titles from an optional string
 * array. setFragments removes every old fragment from the FragmentManager in one transaction, runs
 * it at once, then swaps in the new list and notifies the pager. Because getItemPosition always
 * returns POSITION_NONE, the pager drops all existing pages and rebuilds them from the new list.
 */
package com.evvenix.custom.widget;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

public class GameFragmentPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;
    private String[] indicators;
    private FragmentManager fm;


    public GameFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] indicators) {
        super(fm);
        this.fm = fm;
        this.fragments = fragments;
        this.indicators = indicators;
    }

    public GameFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> md) {
        super(fm);
        this.fm = fm;
        this.fragments = md;
    }

    @Override
    public int getCount() {
        if (fragments != null) {
            return fragments.size();
        } else {
            return 0;
        }
    }

    @Override
    public Fragment getItem(int position) {
        // A null list or a position past the end gives null instead of throwing.
        if (fragments != null && fragments.size() > position) {
            return fragments.get(position);
        } else {
            return null;
        }
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // The modulo wraps titles when there are fewer titles than pages: with 3 titles, page 4
        // gets the title at index 1.
        return indicators[position % indicators.length].toUpperCase();
    }

    public void setFragments(ArrayList<Fragment> lists) {

        if (fragments != null){
            FragmentTransaction ft = fm.beginTransaction();
            for(Fragment f:this.fragments){
                ft.remove(f);
            }
            ft.commit();
            // FragmentPagerAdapter finds existing fragments by tag. Finishing the removal before
            // notifyDataSetChanged makes the next instantiateItem call getItem for the new list
            // instead of reattaching an old fragment.
            fm.executePendingTransactions();
        }


        this.fragments = lists;
        notifyDataSetChanged();

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every item as gone forces the pager to recreate all pages on each
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE;
    }

}
