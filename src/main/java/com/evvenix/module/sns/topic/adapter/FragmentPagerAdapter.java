package com.evvenix.module.sns.topic.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.evvenix.custom.widget.GameFragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The pager adapter of the news and square tabs: one page for each fragment of the list.
 */
public class FragmentPagerAdapter extends GameFragmentPagerAdapter {

    /**
     * Adds nothing of its own; all paging is done by GameFragmentPagerAdapter.
     */
    public FragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments);
    }
}
