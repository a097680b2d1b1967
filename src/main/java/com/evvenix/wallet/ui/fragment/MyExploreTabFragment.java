/*
 * Hosts two record tabs in the swipeable tab strip supplied by IndicateTabFragment and manages a
 * badge on the second tab. Launch arguments read in onCreate decide the starting page and whether
 * a pending reward message may show the badge. The badge is recomputed on resume, on every red-dot
 * broadcast, and when the second tab is selected; selecting that tab also clears its stored
 * red-dot name. Activity results are forwarded to both child fragments.
 */
package com.evvenix.wallet.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evvenix.base.AppEngine;
import com.evvenix.support.component.util.AndroidApiUtils;
import com.evvenix.wallet.R;
import com.evvenix.wallet.utils.RedDotHelper;

import java.util.ArrayList;

public class MyExploreTabFragment extends IndicateTabFragment {

    private ArrayList<Fragment> fragments;
    private boolean mIsFromGetui;
    private String type;
    private boolean mIsFromMain;

    /**
     * Equal to the second tab's title; its presence in RedDotHelper's stored name marks that tab
     * as having news.
     */
    private String RED_DOT_TAG = "幸运记录";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Both flags default to false when absent, and type stays null without arguments.
            mIsFromGetui = bundle.getBoolean("GetuiReceiver", false);
            mIsFromMain = bundle.getBoolean("start_from", false);
            type = bundle.getString("type");
        }
    }

    @Override
    public ArrayList<Fragment> initFragments() {
        fragments = new ArrayList<>();
        MyAllRecordFragment allFragment = new MyAllRecordFragment();
        fragments.add(allFragment);

        MyLuckyRecordFragment luckyFragment = new MyLuckyRecordFragment();
        fragments.add(luckyFragment);

        return fragments;
    }

    @Override
    public String[] getTabsTitle() {
        return new String[]{"许愿记录", "幸运记录"};
    }

    @Override
    protected int curPageIndex() {
        // With type "exchange" the index is 2 whichever flag is set. Launched from either flag
        // without it, the index is 1. Otherwise the base class decides.
        if (mIsFromGetui || mIsFromMain) {
            if ("exchange".equals(type)) {
                return 2;
            } else {
                return 1;
            }
        } else if ("exchange".equals(type)) {
            return 2;
        }

        return super.curPageIndex();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each child tab receives every result; fragments is set by initFragments, so that must
        // have run first.
        for (Fragment fragment : fragments) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Registered here and released in onDestroy.
        registerRedDotReceiver();
        mViewPagerTabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Opening the second tab clears its red-dot name, and showRedDot then hides the
                // badge unless a reward message still applies.
                if (1 == position) {
                    RedDotHelper.removeRedDotName(getActivity(), RED_DOT_TAG);
                    showRedDot();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterRedDotReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        showRedDot();
    }

    private void showRedDot() {
        String redDotName = RedDotHelper.getRedDotName(getActivity());
        String rewardMessageType = RedDotHelper.getRewardMessage(getActivity(),
                AppEngine.getInstance().getUserInfoHelper().getUserId());

        // The badge is reset to hidden with its default label before deciding, so each call
        // reflects only the current stored state.
        mViewPagerTabStrip.setRedDotVisibility(1, View.GONE);
        mViewPagerTabStrip.setRedDotResource(1, "中奖啦", R.drawable.win_bg);
        if (TextUtils.isEmpty(redDotName) == false && redDotName.contains(RED_DOT_TAG)) {
            mViewPagerTabStrip.setRedDotVisibility(1, View.VISIBLE);
        } else if (TextUtils.isEmpty(rewardMessageType) == false && mIsFromMain == false && mIsFromGetui == false) {
            mViewPagerTabStrip.setRedDotVisibility(1, View.VISIBLE);
            if ("152".equals(rewardMessageType)) {
                mViewPagerTabStrip.setRedDotResource(1, "发货啦", R.drawable.win_bg);
            }
        }
    }

    private RedDotReceiveBroadCast mRedDotReceiveBroadCast;

    public void registerRedDotReceiver() {
        mRedDotReceiveBroadCast = new RedDotReceiveBroadCast();
        IntentFilter filter = new IntentFilter();
        // The action is prefixed with the app's package name, so only broadcasts built the same
        // way reach this receiver.
        filter.addAction(AndroidApiUtils.getPackageName(getActivity()) + ".broadcast.action.WALLET_RED_DOT");
        getActivity().registerReceiver(mRedDotReceiveBroadCast, filter);
    }

    private void unregisterRedDotReceiver() {
        // Skips unregistering when onCreateView never registered a receiver.
        if (mRedDotReceiveBroadCast != null) {
            getActivity().unregisterReceiver(mRedDotReceiveBroadCast);
        }
    }

    public class RedDotReceiveBroadCast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any matching broadcast simply reruns the badge check.
            showRedDot();
        }
    }
}
