package com.evvenix.module.guess.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvenix.bean.BaseBean;
import com.evvenix.module.guess.GuessDao;
import com.evvenix.module.guess.R;
import com.evvenix.module.guess.bean.GuessTabListBean;
import com.evvenix.module.guess.ui.fragment.GuessListFragment;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open guesses, one GuessListFragment per column that bet.betcolumns names; without columns a
 * single list of all guesses shows.
 */
public class GuessListActivity extends BaseActivity implements IRequestStatusListener {

    private static final String TAG = "GuessListActivity";
    private static final int REQUEST_TABS = 100;

    private GuessDao mGuessDao;
    private ViewPager mPager;
    private TabLayout mTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setActionBar();
        setTitle(getString(R.string.guess_list_title));
        setContentView(R.layout.activity_guess_tabs);
        mPager = (ViewPager) findViewById(R.id.guess_viewpager);
        mTabs = (TabLayout) findViewById(R.id.guess_tabs);
        mGuessDao = new GuessDao(this);
        mGuessDao.setListener(this);
        mGuessDao.initGuesstTabList(REQUEST_TABS, TAG, false);
    }

    /**
     * An empty list still gives one page with no column_id. That page lists all guesses, and the
     * tab strip shows only with two or more columns.
     */
    private void showColumns(final List<GuessTabListBean.TabBean> columns) {
        mPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle args = new Bundle();
                // Without columns the only position is 0, and the args stay empty.
                if (!columns.isEmpty()) {
                    args.putString("column_id", columns.get(position).getColumn_id());
                }
                GuessListFragment fragment = new GuessListFragment();
                fragment.setArguments(args);
                return fragment;
            }

            @Override
            public int getCount() {
                // There is at least one page, so an empty or failed reply still shows the full
                // list.
                return Math.max(1, columns.size());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return columns.isEmpty() ? "" : columns.get(position).getName();
            }
        });
        mTabs.setupWithViewPager(mPager);
        // A single column needs no tab strip.
        mTabs.setVisibility(columns.size() > 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onStart(int requestCode) {
    }

    @Override
    public void onSuccess(int requestCode, BaseBean bean) {
        // Replies to other requests, or ones arriving while the activity is finishing, are
        // dropped.
        if (requestCode != REQUEST_TABS || isFinishing()) {
            return;
        }
        // A fresh list, so a reply without data gives an empty list rather than null.
        List<GuessTabListBean.TabBean> columns = new ArrayList<GuessTabListBean.TabBean>();
        if (bean instanceof GuessTabListBean && ((GuessTabListBean) bean).getData() != null) {
            columns.addAll(((GuessTabListBean) bean).getData());
        }
        showColumns(columns);
    }

    @Override
    public void onError(VolleyError error, int requestCode) {
        // A failed column request falls back to the single all-guesses page.
        if (requestCode == REQUEST_TABS && !isFinishing()) {
            showColumns(new ArrayList<GuessTabListBean.TabBean>());
        }
    }
}
