package com.evvenix.video.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evvenix.custom.widget.GameFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pager adapter of the video tabs: one page for each fragment of the list.
 */
public class FragmentPagerAdapter extends GameFragmentPagerAdapter {

    /**
     * Shares its simple name with the support library's FragmentPagerAdapter, so each file's
     * imports decide which one it gets.
     */
    public FragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
