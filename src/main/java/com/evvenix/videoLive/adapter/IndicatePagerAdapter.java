package com.evvenix.videoLive.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evvenix.custom.widget.GameFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pager adapter of the live tabs: one page for each fragment, titled by the tab names when given.
 */
public class IndicatePagerAdapter extends GameFragmentPagerAdapter {

    /**
     * Fragments and titles go to GameFragmentPagerAdapter as given; nothing here checks that both
     * have the same length.
     */
    public IndicatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm, fragments, titles);
    }

    public IndicatePagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
