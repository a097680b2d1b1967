/*
 * Lists the anchors the user follows, split into online and offline groups. getMyAnchorsData asks
 * LiveDao for them as request type 100. The listener stores the two lists, and
 * addMyAnchorsFragment rebuilds the content: it removes earlier fragments and adds an online
 * fragment, an offline fragment, or a blank fragment when both lists are empty. A
 * FullRelativeLayout shows a loading view while the request runs and a no-network view on error,
 * and tapping that view requests the list again. On restart the list is requested again when the
 * global focus-changed flag is set.
 */
package com.evvenix.videoLive.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.evvenix.GlobalDefine;
import com.evvenix.base.view.FullRelativeLayout;
import com.evvenix.bean.BaseBean;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.ui.BaseActivity;
import com.evvenix.videoLive.R;
import com.evvenix.videoLive.bean.MyAnchorsBaseBean;
import com.evvenix.videoLive.bean.MyAnchorsDataBean;
import com.evvenix.videoLive.bean.MyAnchorsDetailBean;
import com.evvenix.videoLive.dao.LiveDao;
import com.evvenix.videoLive.fragment.MyBlankFragment;
import com.evvenix.videoLive.fragment.MyOffShowFragment;
import com.evvenix.videoLive.fragment.MyOnShowFragment;

import java.util.List;

/**
 * @Description:个人中心主播列表
 */
public class MyAnchorsActivity extends BaseActivity {

    private List<MyAnchorsDetailBean> mOnLineList;
    private List<MyAnchorsDetailBean> mOffLineList;

    private MyOnShowFragment mShowFragment;
    private MyOffShowFragment mOffFragment;
    private MyBlankFragment mBlankFragment;

    private IRequestStatusListener mRequestListener;
    private FullRelativeLayout mFullLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setActionBar();
        this.setContentView(R.layout.activity_my_anchors);

        getSupportActionBar().setTitle("我的主播");
        // Order matters: the listener must exist before the request is made, and initView must set
        // mFullLayout before onStart calls loading() on it.
        this.createListener();
        this.initView();
        this.getMyAnchorsData();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads only when GlobalDefine.S_FOCUS_CHANGED is set; this activity reads the flag and
        // does not change it.
        if (GlobalDefine.S_FOCUS_CHANGED) {
            this.getMyAnchorsData();
        }
    }

    private void initView() {
        mFullLayout = (FullRelativeLayout) findViewById(R.id.full_relative_layout);
        mFullLayout.setProgressView(R.layout.layout_view_loading);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_view_no_network, null);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                MyAnchorsActivity.this.getMyAnchorsData();
            }
        });
        mFullLayout.setNetWorkView(view);
        mFullLayout.setEmptyView(R.layout.layout_view_empty);
    }

    private void getMyAnchorsData() {
        // A new LiveDao is built for each load, each reporting to the same mRequestListener.
        LiveDao liveDao = new LiveDao();
        liveDao.setListener(mRequestListener);
        liveDao.getMyCollectedAnchors(100, "MyAnchorsActivity", false);
    }

    /**
     * 添加直播间直播信息
     */

    private void addMyAnchorsFragment() {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Fragments from an earlier load are removed in the same transaction that adds the new
        // ones, so a reload never stacks duplicates.
        if (null != mShowFragment && mShowFragment.isAdded()) {
            fragmentTransaction.remove(mShowFragment);
        }
        if (null != mOffFragment && mOffFragment.isAdded()) {
            fragmentTransaction.remove(mOffFragment);
        }
        if (null != mBlankFragment && mBlankFragment.isAdded()) {
            fragmentTransaction.remove(mBlankFragment);
        }
        // Stays true only when both lists are null or empty; for example, two online and zero
        // offline anchors add only the online fragment.
        boolean mHasNoData = true;
        if (mOnLineList != null && mOnLineList.size() != 0) {
            mShowFragment = new MyOnShowFragment();
            mShowFragment.setListData(mOnLineList);
            fragmentTransaction.add(R.id.my_anchors_online_container, mShowFragment);
            mHasNoData = false;
        }

        if (mOffLineList != null && mOffLineList.size() != 0) {
            mOffFragment = new MyOffShowFragment();
            mOffFragment.setListData(mOffLineList);
            fragmentTransaction.add(R.id.my_anchors_offline_container, mOffFragment);
            mHasNoData = false;
        }

        if (mHasNoData) {
            mBlankFragment = new MyBlankFragment();
            fragmentTransaction.add(R.id.full_relative_layout, mBlankFragment);
        }

        // commitAllowingStateLoss lets the rebuild go ahead even after the activity state has been
        // saved, at the cost that this change may be lost on restore.
        fragmentTransaction.commitAllowingStateLoss();
        mFullLayout.normal();
    }

    private void createListener() {
        mRequestListener = new IRequestStatusListener() {

            @Override
            public void onSuccess(int requestType, BaseBean result) {
                if (MyAnchorsActivity.this.isFinishing()) {
                    return;
                }
                switch (requestType) {
                case 100:
                    // A null result or missing data still rebuilds from whatever lists earlier
                    // loads left; on a first load both are null, which gives the blank fragment.
                    if (null == result) {
                        addMyAnchorsFragment();
                        return;
                    }
                    MyAnchorsBaseBean baseBean = (MyAnchorsBaseBean) result;
                    MyAnchorsDataBean bean = baseBean.getData();
                    if (null == bean) {
                        addMyAnchorsFragment();
                        return;
                    }
                    mOnLineList = bean.getOnline();
                    mOffLineList = bean.getOffline();
                    addMyAnchorsFragment();
                    break;
                }
            }

            @Override
            public void onStart(int requestType) {
                switch (requestType) {
                case 100:
                    mFullLayout.loading();
                    break;

                default:
                    break;
                }
            }

            @Override
            public void onError(VolleyError error, int requestType) {
                switch (requestType) {
                case 100:
                    // A failed load shows the no-network view, whose click handler from initView
                    // requests the list again.
                    mFullLayout.network();
                    break;

                default:
                    break;
                }
            }
        };
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case android.R.id.home:
            // The action bar's home button leaves through ActivityUtils.goBack.
            ActivityUtils.goBack(MyAnchorsActivity.this);
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
}
