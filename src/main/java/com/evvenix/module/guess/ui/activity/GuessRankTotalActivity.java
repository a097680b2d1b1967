package com.evvenix.module.guess.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.evvenix.module.guess.R;
import com.evvenix.module.guess.ui.fragment.GuessRankFragment;
import com.evvenix.module.guess.ui.fragment.LastRewardFragment;
import com.evvenix.module.guess.ui.fragment.RewardsRankFragment;
import com.evvenix.ui.BaseActivity;

/**
 * The overall guess rankings in tabs: profit (rank_type 0), winning streak (rank_type 1), the
 * current reward period and the user's past rewards.
 */
public class GuessRankTotalActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.guess_rank_title));
        setContentView(R.layout.activity_guess_tabs);
        final String[] titles = getResources().getStringArray(R.array.guess_rank_tabs);
        ViewPager pager = (ViewPager) findViewById(R.id.guess_viewpager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Positions 0 and 1 are used directly as rank_type, so the first two titles in
                // guess_rank_tabs must follow that order.
                if (position < 2) {
                    Bundle args = new Bundle();
                    args.putInt("rank_type", position);
                    GuessRankFragment fragment = new GuessRankFragment();
                    fragment.setArguments(args);
                    return fragment;
                }
                // Position 2 is the current reward period, and every later position is past
                // rewards.
                return position == 2 ? new RewardsRankFragment() : new LastRewardFragment();
            }

            @Override
            public int getCount() {
                // The page count comes from the title array, so a fifth title would add another
                // LastRewardFragment page.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        ((TabLayout) findViewById(R.id.guess_tabs)).setupWithViewPager(pager);
    }
}
