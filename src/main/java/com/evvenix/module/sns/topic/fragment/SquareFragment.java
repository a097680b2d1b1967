/*
 * Hosts a two-page ViewPager of topic feeds, with a hot list at position 0 and a current list at
 * position 1, two text tabs above it and a publish button. onCreateView builds the views, wires
 * the page listener, the tab clicks and the publish click, then fills the pager. It must run
 * before any other method, since every field is set there. Tab clicks and page swipes both end in
 * setTabSelected, which restyles the tabs, and swipes also report an analytics item event.
 * Activity results are handled here first and then passed on to the child on screen.
 */
package com.evvenix.module.sns.topic.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvenix.MtaAgent;
import com.evvenix.UserAccessController;
import com.evvenix.base.AppEngine;
import com.evvenix.base.TopicHelper;
import com.evvenix.base.ThemeUtil;
import com.evvenix.module.sns.R;
import com.evvenix.module.sns.topic.activity.TopicSendActivity;
import com.evvenix.module.sns.topic.adapter.FragmentPagerAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.ui.BaseFragment;
import com.evvenix.ui.TabRefreshable;

import java.util.ArrayList;

public class SquareFragment extends BaseFragment implements TabRefreshable{


    /**
     * Tab indices double as pager positions, because initFragment adds the hot list first (0) and
     * the current list second (1).
     */
    private static final int TAB_HOT = 0;
    private static final int TAB_CURRENT = 1;


    private ArrayList<Fragment> fragments;
    public static final String TAG = "SquareFragment";

    SquareHotFragment mSquareHotFragment;
    SquareCurrentFragment mSquareCurrentFragment;

    private ViewPager mViewPager;
    private ImageView mTopicSend;

    private TextView mSquareTabHot;
    private TextView mSquareTabCurrent;

    /**
     * Last index passed to setTabSelected; only TAB_HOT and TAB_CURRENT change the tab styling.
     */
    private int mSelect;



    public SquareFragment(){

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_square, container, false);
        mViewPager = (ViewPager) mView.findViewById(R.id.view_pager);
        mTopicSend = (ImageView) mView.findViewById(R.id.topic_send);
        mSquareTabHot = (TextView) mView.findViewById(R.id.square_tab_hot);
        mSquareTabCurrent = (TextView) mView.findViewById(R.id.square_tab_current);
        initViewPagerEvent();
        initTabEvent();
        initTopicSendEvent();
        initFragment();

        // The pager starts on page 0, so the tabs are styled for the hot tab here directly instead
        // of waiting for a page-selected callback.
        setTabSelected(TAB_HOT);

        return mView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // CODE_SEND_TOPIC is the request code of every TopicSendActivity opened from here. On
            // return, the pager moves from the hot tab to the current tab, whatever the
            // resultCode.
            case CODE_SEND_TOPIC:
                if (mViewPager.getCurrentItem() == 0) {
                    mSquareTabCurrent.performClick();
                }
                break;
            case UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_SEND:
                // back from login: open the publish page if the user is now logged in
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    Intent intent = new Intent(getActivity(), TopicSendActivity.class);
                    // The publish screen's own result later comes back through the CODE_SEND_TOPIC
                    // case above.
                    ActivityUtils.next(getActivity(), intent, CODE_SEND_TOPIC);
                }
                break;
            default:
                break;
        }
        // Forwarding reads the page after the first switch. For CODE_SEND_TOPIC returned while on
        // page 0, performClick has already moved the pager to 1, so SquareCurrentFragment receives
        // the result. Every request code, the login one included, reaches exactly one child.
        switch (mViewPager.getCurrentItem()) {
            case 0:
                mSquareHotFragment.onActivityResult(requestCode, resultCode, data);
                break;
            case 1:
                mSquareCurrentFragment.onActivityResult(requestCode, resultCode, data);
                break;
            default:
                break;
        }
    }

    private void initViewPagerEvent() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Reached for both swipes and tab clicks whenever the page actually changes;
                // re-selecting the page already shown fires no callback.
                setTabSelected(position);
                umengReport(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void umengReport(int position) {
        switch (position) {
            case 0:
                MtaAgent.onItemEvent(getActivity(),"c_zybtj_square_tab", "square_hot");
                break;
            case 1:
                MtaAgent.onItemEvent(getActivity(),"c_zybtj_square_tab", "square_current");
                break;
            case 2:
                MtaAgent.onItemEvent(getActivity(),"c_zybtj_square_tab", "square_attention");
                break;
            default:
                break;
        }
    }

    private void initTabEvent() {
        mSquareTabHot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(0);
                // Called directly because setCurrentItem on the page already shown triggers no
                // onPageSelected. When the page does change, the listener restyles the tabs again
                // and also sends the analytics event.
                setTabSelected(TAB_HOT);
            }
        });
        mSquareTabCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(1);
                setTabSelected(TAB_CURRENT);

            }
        });
    }

    private void initTopicSendEvent() {
        mTopicSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String eventId = "";
                // The event id depends on the page shown at tap time: 0 gives the hot publish
                // event and 1 the current publish event.
                switch (mViewPager.getCurrentItem()) {
                    case 0:
                        eventId = "c_zybtj_square_hot_publish";
                        break;
                    case 1:
                        eventId = "c_zybtj_square_now_publish";
                        break;
                    case 2:
                        eventId = "c_zybtj_square_follow_publish";
                        break;
                    default:
                        break;
                }
                MtaAgent.onEvent(getActivity(),eventId);
                if (AppEngine.getInstance().getUserInfoHelper().isLogin()) {
                    Intent intent = new Intent(getActivity(), TopicSendActivity.class);
                    ActivityUtils.next(getActivity(), intent, CODE_SEND_TOPIC);
                } else {
                    // When not logged in, the login request code goes both into the bundle under
                    // "from" and in as the request code, so onActivityResult can open the publish
                    // page once login succeeds.
                    Bundle bundle = new Bundle();
                    bundle.putInt("from", UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_SEND);
                    AppEngine.getInstance().getTopicHelper().gotoExternalPageForResult(getActivity(), TopicHelper.EXTERNAL_PAGE_LOGIN, bundle, UserAccessController.USER_ACCESS_REQUEST_CODE_TOPIC_SEND);
                }
            }
        });
    }

    private void initFragment() {
        fragments = new ArrayList<Fragment>();
        mSquareHotFragment = new SquareHotFragment();
        fragments.add(mSquareHotFragment);
        mSquareCurrentFragment = new SquareCurrentFragment();
        fragments.add(mSquareCurrentFragment);
        // The list order fixes the pager positions that TAB_HOT, TAB_CURRENT and
        // getCurrentFragment rely on.
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), fragments);
        // A limit of 3 exceeds the two pages, so neither child fragment is destroyed while off
        // screen.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(fragmentPagerAdapter);
        mViewPager.setOnPageChangeListener(pageListener);
    }

    public ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {
        public void onPageScrollStateChanged(int state) {
        }

        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        public void onPageSelected(int index) {
        }
    };

    public void onNetworkChanged() {

        // Needs onCreateView to have run, because the children are created in initFragment. Both
        // children are notified, not just the one shown, since the offscreen limit keeps both
        // alive.
        mSquareHotFragment.onNetworkChanged();

        mSquareCurrentFragment.onNetworkChanged();

    }

    public void onThemeChanged() {
        mSquareHotFragment.onThemeChanged();
        mSquareCurrentFragment.onThemeChange();
    }

    @Override
    public void refreshCurrentTab() {
        Fragment currentFragment = getCurrentFragment();
        // Null covers calls made before onCreateView; a child that does not implement
        // TabRefreshable is skipped.
        if (currentFragment == null || !(currentFragment instanceof TabRefreshable)) {
            return;
        }
        ((TabRefreshable) currentFragment).refreshCurrentTab();
    }

    private Fragment getCurrentFragment() {
        if (mViewPager == null || fragments == null) {
            return null;
        }
        int pos = mViewPager.getCurrentItem();
        // A position past the end of the list yields null instead of an IndexOutOfBoundsException.
        return fragments.size() > pos ? fragments.get(pos) : null;
    }

    private void setTabSelected(int select) {
        mSelect = select;
        TypedValue mTypedValue = new TypedValue();

        // The tab views are looked up from mView again on each call, replacing the fields set in
        // onCreateView.
        mSquareTabHot = (TextView) mView.findViewById(R.id.square_tab_hot);
        mSquareTabCurrent = (TextView) mView.findViewById(R.id.square_tab_current);

        // The selected tab gets attribute t_13 and the other tab t_12. One TypedValue serves as
        // scratch for both lookups, and any other index leaves both tabs as they were.
        if (mSelect == TAB_HOT) {
            mSquareTabHot.setSelected(true);
            ThemeUtil.setTextColor(R.attr.t_13, mTypedValue, mSquareTabHot);

            mSquareTabCurrent.setSelected(false);
            ThemeUtil.setTextColor(R.attr.t_12, mTypedValue, mSquareTabCurrent);

        } else if (TAB_CURRENT == mSelect) {
            mSquareTabHot.setSelected(false);
            ThemeUtil.setTextColor(R.attr.t_12, mTypedValue, mSquareTabHot);

            mSquareTabCurrent.setSelected(true);
            ThemeUtil.setTextColor(R.attr.t_13, mTypedValue, mSquareTabCurrent);
        }
    }

}
