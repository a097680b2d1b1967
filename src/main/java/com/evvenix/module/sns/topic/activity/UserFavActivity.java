/*
 * Shows the user's favorites as tabbed pages: a ViewPager holds two or three fragments, and a
 * TabLayout gives each tab a custom view with a title and a count. Counts come from intent extras
 * that onCreate reads into nums. The inner adapter builds the tab views from its tabTitles and
 * from nums. The activity's fragments list and the adapter's tabTitles are filled under the same
 * APP_NAME check, so the page count always matches the number of fragments. Tab selection and
 * theme changes recolor the same custom views, which are found through each tab's tag.
 */
package com.evvenix.module.sns.topic.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evvenix.GlobalDefine;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.fragment.MatchListFragment;
import com.evvenix.module.sns.topic.fragment.SquareCurrentFragment;
import com.evvenix.module.sns.topic.fragment.UserFavFragment;
import com.evvenix.support.component.volley.GameApiClient;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class UserFavActivity extends BaseActivity
{
    private ViewPager               viewPager;
    private TabLayout               tabLayout;
    private MatchListFragment       matchListFragment;
    private SquareCurrentFragment   squareCurrentFragment;
    private UserFavFragment         userFragment;
    /**
     * Pages in tab order; the adapter's getItem reads straight from this list, so its order must
     * match tabTitles in the adapter.
     */
    private ArrayList<Fragment>     fragments;
    private UserFavFragmentPagerAdapter   userFavFragmentPagerAdapter;
    /**
     * Favorite counts indexed by tab position 0 to 2; stays null when the intent has no extras,
     * and then no tab shows a count.
     */
    private int[]                   nums;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
       
        super.onCreate(savedInstanceState);
        // The result is OK from creation on, so the caller gets RESULT_OK even if the user simply
        // backs out.
        setResult(RESULT_OK);
        setContentView(R.layout.activity_user_topic);
        
        setActionBar();
        setTitle("我的收藏");
        Bundle mBundle = getIntent().getExtras();
        
        if (mBundle != null)
        {
            // Bundle.getInt yields 0 for a missing key, and getTabView shows 0 as blank text.
            nums = new int[3];
            nums[0] = mBundle.getInt("user_fav_item");
            nums[1] = mBundle.getInt("user_fav_dynamic");
            nums[2] = mBundle.getInt("user_fav_match");
        }
        // initView must run before initFragment, which uses viewPager and tabLayout.
        initView();
        initFragment();
    }
    
    private void initView()
    {
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);        
    }
    
    private void initFragment()
    {
        fragments = new ArrayList<>();
        userFragment=new UserFavFragment();
        fragments.add(userFragment);
        squareCurrentFragment=new SquareCurrentFragment();
        Bundle mBundle=new Bundle();
        mBundle.putBoolean("from_user_fav",true);
        squareCurrentFragment.setArguments(mBundle);
        fragments.add(squareCurrentFragment);
        // The third page is added only for these three APP_NAME values; the adapter constructor
        // checks the same condition before adding the third title, which keeps getCount equal to
        // the size of fragments.
        if ("lol".equals(GlobalDefine.APP_NAME) || "swxf".equals(GlobalDefine.APP_NAME) || "lscs".equals(GlobalDefine.APP_NAME)){
            matchListFragment=new MatchListFragment();
            fragments.add(matchListFragment);
        }
        userFavFragmentPagerAdapter = new UserFavFragmentPagerAdapter(getSupportFragmentManager(),this);
        viewPager.setAdapter(userFavFragmentPagerAdapter);
        // With at most three pages, a limit of 3 keeps every page attached once it has been
        // created.
        viewPager.setOffscreenPageLimit(3);
        // setupWithViewPager creates the tabs from the adapter's page titles, so the custom views
        // can only be attached afterwards, in the loop below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // A selected tab's title and count turn color t_7 and the others turn t_2; selecting a tab
        // also moves the pager to that page.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                // The tag is the custom view stored by the loop below; it is null for a tab that
                // has no custom view yet.
                View v= (View) tab.getTag();
                if (v!=null)
                {
                    TextView tvTitle= (TextView) v.findViewById(R.id.title);
                    TextView tvNums= (TextView) v.findViewById(R.id.num);
                    ThemeUtil.setTextColor(R.attr.t_7,tvTitle);
                    ThemeUtil.setTextColor(R.attr.t_7,tvNums);
                }
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {

                View v= (View) tab.getTag();
                if (v!=null)
                {
                    TextView tvTitle= (TextView) v.findViewById(R.id.title);
                    TextView tvNums= (TextView) v.findViewById(R.id.num);
                    ThemeUtil.setTextColor(R.attr.t_2,tvTitle);
                    ThemeUtil.setTextColor(R.attr.t_2,tvNums);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {

            }
        });
        // Each tab gets its custom view both as the displayed view and as its tag; the listener
        // and onThemeChange read the tag to reach the title and count TextViews.
        for (int i=0;i<tabLayout.getTabCount();i++)
        {
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            View v=userFavFragmentPagerAdapter.getTabView(i);
            tab.setCustomView(v);
            tab.setTag(v);
        }
    }

    
    @Override
    protected void onPause()
    {
        super.onPause();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
    }
    
    @Override
    public void onThemeChange()
    {
        // Re-applies the themed backgrounds and tab colors; a tab is colored t_7 when its position
        // equals the pager's current item and t_2 otherwise, so the highlight survives a theme
        // switch.
        super.onThemeChange();
        userFragment.onThemeChanged();
        squareCurrentFragment.onThemeChange();
        // A single TypedValue is reused for all four background lookups.
        TypedValue t=new TypedValue();
        ThemeUtil.setBackGroundColor(R.attr.b_2,t,findViewById(R.id.root_view));
        ThemeUtil.setBackGroundColor(R.attr.b_2,t,viewPager);
        ThemeUtil.setBackGroundColor(R.attr.l_2,t,findViewById(R.id.line));
        ThemeUtil.setBackGroundColor(R.attr.b_15,t,tabLayout);
        for (int i=0;i<tabLayout.getTabCount();i++)
        {
            TabLayout.Tab tab=tabLayout.getTabAt(i);
            View v= (View) tab.getTag();
            if (v!=null)
            {
                TextView tvTitle= (TextView) v.findViewById(R.id.title);
                TextView tvNums= (TextView) v.findViewById(R.id.num);
                if (viewPager.getCurrentItem()==tab.getPosition())
                {
                    ThemeUtil.setTextColor(R.attr.t_7,tvTitle);
                    ThemeUtil.setTextColor(R.attr.t_7,tvNums);
                }else
                    {
                    ThemeUtil.setTextColor(R.attr.t_2,tvTitle);
                    ThemeUtil.setTextColor(R.attr.t_2,tvNums);
                    }
            }
        }
    }
    
    @Override
    public void onDestroy()
    {
        setResult(RESULT_OK);
        // Cancels pending requests posted under this tag before the activity is destroyed.
        GameApiClient.cancelPost("UserTopicFragment");
        super.onDestroy();
    }
    /**
     * ViewPager适配器
     */
    public class UserFavFragmentPagerAdapter extends FragmentPagerAdapter {
        /**
         * Tab titles in page order; the size of this list is the page count the pager uses.
         */
        private List<String> tabTitles=new ArrayList<>();
        private Context context;
        public UserFavFragmentPagerAdapter(FragmentManager fm,Context context) {
            super(fm);
            tabTitles.add("资讯");
            tabTitles.add("动态");
            if ("lol".equals(GlobalDefine.APP_NAME) || "swxf".equals(GlobalDefine.APP_NAME) || "lscs".equals(GlobalDefine.APP_NAME)){
                tabTitles.add("赛事");
            }
            this.context=context;
        }

        @Override
        public Fragment getItem(int position) {
            // Pages come from the activity's fragments list, with the same index as the title.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        /**
         * Builds one tab's custom view; position 0 starts in the selected color t_7 because the
         * pager opens on the first page, and every other position starts in t_2.
         */
        public View getTabView(int position)
        {
            // The view is inflated with no parent because the tab attaches it later.
            View view= LayoutInflater.from(context).inflate(R.layout.tab_my_fav,null);
            TextView tvTitle= (TextView) view.findViewById(R.id.title);
            TextView tvNums= (TextView) view.findViewById(R.id.num);
            if (position==0)
            {
                ThemeUtil.setTextColor(R.attr.t_7,tvTitle);
                ThemeUtil.setTextColor(R.attr.t_7,tvNums);
            }else
            {
                ThemeUtil.setTextColor(R.attr.t_2,tvTitle);
                ThemeUtil.setTextColor(R.attr.t_2,tvNums);
            }
            tvTitle.setText(tabTitles.get(position));
            // A count is shown only when extras were present and the position is below 3: zero
            // shows nothing, e.g. 42 shows "42", and 1000 or more is capped, so 1500 shows "999+".
            if (nums!=null&&position<3)
            {
                if (nums[position]<1000)
                {
                    tvNums.setText(nums[position]==0?"":String.valueOf(nums[position]));
                }else
                {
                    tvNums.setText("999+");
                }
            }
            return view;
        }

    }
    
}
