/*
 * Loads the live-room tab list through LiveDao and, once it arrives, builds one LiveRoomsFragment
 * per tab and hands them to the parent's bindFragments. onViewCreated sets up the loading,
 * no-network and empty views of the inherited mFullLayout, then getTabsData registers a listener
 * and issues request 100. The listener drives the layout: onStart shows loading, onError shows the
 * network view, whose click re-issues the same request, and onSuccess stores mTabList and
 * mTabCount before calling initFragments, which depends on both. Theme changes are forwarded to
 * every child fragment built so far.
 */
package com.evvenix.videoLive.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.evvenix.base.ThemeUtil;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.EmptyViewUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.LiveTabsBean;
import com.evvenix.videoLive.bean.LiveTabsDetailBean;
import com.evvenix.videoLive.dao.LiveDao;

import java.util.ArrayList;
import java.util.List;

public class LiveRoomsTabFragment extends IndicateTabFragment {

    private Activity                  mActivity;
    private LiveDao                   mLiveDao;
    /**
     * Tab entries from the last successful response; initFragments reads them by index from 0 to
     * mTabCount - 1.
     */
    private List<LiveTabsDetailBean>  mTabList;
    /**
     * Titles parallel to mFragments, filled in initFragments; an entry stays null when the bean at
     * that index is null.
     */
    private String[]                  mTabs;
    /**
     * Set from mTabList.size() just before initFragments runs; zero until the first non-empty
     * response.
     */
    private int                       mTabCount;
    /**
     * Kept so onThemeChange can reach the children; null until tabs have loaded.
     */
    private ArrayList<Fragment> mFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.mActivity = getActivity();

        // One DAO per fragment; getTabsData installs its listener, and the retry click below
        // reuses the same instance, so retry results reach that listener too.
        this.mLiveDao = new LiveDao();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        this.mFullLayout.setProgressView(R.layout.layout_view_loading);
        // Tapping the no-network view repeats request 100 with the same tag, and the listener
        // already on mLiveDao moves the layout to loading and then to normal, empty or network
        // again.
        View netWorkView = LayoutInflater.from(mActivity).inflate(R.layout.layout_view_no_network, null);
        netWorkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLiveDao.getLiveTabs(100, "LiveRoomsTabFragment", false);
            }
        });
        this.mFullLayout.setNetWorkView(netWorkView);
        View emptyView;
        // Night theme only swaps the drawable; the empty text is the same in both branches.
        if (ThemeUtil.isNight()) {
            emptyView = EmptyViewUtils.getEmptyView(mActivity, R.drawable.square_no_attention_night, "还没有直播~");
        } else {
            emptyView = EmptyViewUtils.getEmptyView(mActivity, R.drawable.square_no_attention, "还没有直播~");
        }
        this.mFullLayout.setEmptyView(emptyView);

        // Runs after all three state views are installed, because onStart can switch mFullLayout
        // to loading as soon as the request starts.
        getTabsData();
    }

    @Override
    public ArrayList<Fragment> initFragments() {
        mFragments = new ArrayList<>();
        this.mTabs = new String[this.mTabCount];
        for (int i = 0; i < this.mTabCount; i++) {
            LiveRoomsFragment roomsFragment = new LiveRoomsFragment();
            LiveTabsDetailBean liveTabsDetailBean = mTabList.get(i);
            if (liveTabsDetailBean != null) {
                mTabs[i] = liveTabsDetailBean.getTag_name();
                Bundle bundle = new Bundle();
                // The child receives the tab id, the recommend flag and the tag name as arguments.
                bundle.putInt("tab_id", liveTabsDetailBean.getId());
                bundle.putInt("recommend", liveTabsDetailBean.getIs_recommend());
                        bundle.putInt("recommend", liveTabsDetailBean.getIs_recommend());
                bundle.putString("tag_name",liveTabsDetailBean.getTag_name());
                        roomsFragment.setArguments(bundle);
            }
            mFragments.add(roomsFragment);
        }
        return mFragments;
    }

    @Override
    public String[] getTabsTitle() {
        // Returns null if called before the tab list has loaded.
        return this.mTabs;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 获取子tab数据
     */
    private void getTabsData(){
        IRequestStatusListener requestStatusListener = new IRequestStatusListener() {
            @Override
            public void onSuccess(int requestCode, BaseBean bean) {
                // The response can arrive after the fragment has been removed; returning here
                // avoids touching its layout or adding child fragments then.
                if (!isAdded()) {
                    return;
                }
                switch (requestCode) {
                    case 100:
                        // A null bean and a null or empty data list both end in the empty view,
                        // and no tabs are built.
                        if (bean == null) {
                            mFullLayout.empty();
                            return;
                        }
                        LiveTabsBean liveTabsBean = (LiveTabsBean) bean;
                        mTabList = liveTabsBean.getData();
                        if (mTabList == null || mTabList.size() == 0) {
                            mFullLayout.empty();
                            return;
                        }
                        // Must be set before initFragments, which sizes mTabs and bounds its loop
                        // with mTabCount.
                        mTabCount = mTabList.size();
                        mFullLayout.normal();
                        ArrayList<Fragment> fragments = initFragments();
                        bindFragments(fragments);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onStart(int requestCode) {
                // Only request 100 changes the layout here; other codes are ignored.
                switch (requestCode){
                    case 100:
                        mFullLayout.loading();
                        break;
                }
            }

            @Override
            public void onError(VolleyError error, int requestCode) {
                switch (requestCode){
                    case 100:
                        // Any error on request 100 shows the network view, whose click listener
                        // retries the request.
                        mFullLayout.network();
                        break;
                }
            }
        };
        // The listener is set before the request so that the request's onStart and result reach
        // it.
        this.mLiveDao.setListener(requestStatusListener);
        this.mLiveDao.getLiveTabs(100, "LiveRoomsTabFragment", false);
    }

    @Override
    public void onThemeChange() {
        super.onThemeChange();
        // Before the first successful load mFragments is null, so only the parent handles the
        // theme change.
        if (mFragments != null) {
            for (int i = 0; i < mFragments.size(); i++) {
                ((LiveRoomsFragment)mFragments.get(i)).onThemeChange();
            }
        }
    }
}
