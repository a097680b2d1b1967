/*
 * Fetches the server list once through ServerChooseDao with request tag 100 and, on success,
 * builds two ServerListFragment pages, QQ and WeChat, in a ViewPager with a tab indicator. The dao
 * answers through the IRequestStatusListener methods, and initView runs only from onSuccess, so
 * the platform buttons get listeners only after data arrives. The plat field tracks the chosen
 * platform; switching it pushes that platform's lists into both existing fragments instead of
 * rebuilding the pager. The fragments return the picked server to the caller as an activity
 * result.
 */
package com.evvenix.corelib.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ServerBean;
import com.evvenix.corelib.R;
import com.evvenix.corelib.dao.ServerChooseDao;
import com.evvenix.custom.widget.GameFragmentPagerAdapter;
import com.evvenix.support.component.util.ActivityUtils;
import com.evvenix.support.component.volley.IRequestStatusListener;
import com.evvenix.support.component.volley.VolleyError;
import com.evvenix.support.lib.viewpagerindicator.TabPageIndicator;
import com.evvenix.ui.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务器选择
 * 
 * @description 服务器选择
 */
public class ServerChooseActivity extends BaseActivity implements View.OnClickListener, IRequestStatusListener {

    /**
     * Tab titles; their order matches mFragments, QQ first and then WeChat.
     */
    private static final String[] CONTENT = new String[] { "QQ大区", "微信大区" };

    private ArrayList<Fragment> mFragments = new ArrayList<Fragment>();

    private ServerListFragment mQQList;

    private ServerListFragment mWechatList;

    private ServerBean.ServerListBean mServerListBean;

    /**
     * Current platform; onClick acts only when it actually changes.
     */
    private String plat = "android"; // ios android 平台

    private ServerChooseDao mServerChooseDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_choose);
        mServerChooseDao = new ServerChooseDao(this);
        // Set before the request is sent so that its result reaches onSuccess.
        mServerChooseDao.setListener(this);
        findViewById(R.id.title).setOnClickListener(this);
        getServerList();
    }

    private void getServerList() {
        HashMap<String, String> hashMap = new HashMap<String, String>();
        // Tag 100 is the value onSuccess matches; the request has no parameters.
        mServerChooseDao.getServerList(100, hashMap);
    }

    private void initView() {
        findViewById(R.id.android_plat).setOnClickListener(this);
        findViewById(R.id.ios_plat).setOnClickListener(this);
        // Android starts selected to match plat's initial value, and the first pages show the
        // Android lists.
        findViewById(R.id.android_plat).setSelected(true);
        findViewById(R.id.indicator).setVisibility(View.VISIBLE);
        mQQList = new ServerListFragment();
        Bundle qqArgs = new Bundle();
        ArrayList<ServerBean.ServerListBean.ServerMasterBean> list0 = new ArrayList<ServerBean.ServerListBean.ServerMasterBean>();
        list0.addAll(mServerListBean.getAndroid_list().getQq());
        qqArgs.putParcelableArrayList("server_list", list0);
        qqArgs.putString("plat", plat);
        qqArgs.putString("channel", "qq");
        mQQList.setArguments(qqArgs);
        mWechatList = new ServerListFragment();
        Bundle wechatArgs = new Bundle();
        ArrayList<ServerBean.ServerListBean.ServerMasterBean> list1 = new ArrayList<ServerBean.ServerListBean.ServerMasterBean>();
        list1.addAll(mServerListBean.getAndroid_list().getWechat());
        wechatArgs.putParcelableArrayList("server_list", list1);
        wechatArgs.putString("plat", plat);
        wechatArgs.putString("channel", "wechat");
        mWechatList.setArguments(wechatArgs);
        mFragments.add(mQQList);
        mFragments.add(mWechatList);
        GameFragmentPagerAdapter adapter = new GameFragmentPagerAdapter(getSupportFragmentManager(), mFragments,
                CONTENT);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // A limit of 2 keeps both pages alive, so updateList can refresh the page that is off
        // screen.
        pager.setOffscreenPageLimit(CONTENT.length);
        pager.setAdapter(adapter);
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(pager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.android_plat) {
            // Clicking the platform that is already selected does nothing.
            if (plat.equals("ios")) {
                plat = "android";
                findViewById(R.id.android_plat).setSelected(true);
                findViewById(R.id.ios_plat).setSelected(false);
                updateList(mServerListBean.getAndroid_list());
            }
        } else if (id == R.id.ios_plat) {
            if (plat.equals("android")) {
                plat = "ios";
                findViewById(R.id.android_plat).setSelected(false);
                findViewById(R.id.ios_plat).setSelected(true);
                updateList(mServerListBean.getIos_list());
            }
        } else if (id == R.id.title) {
            ActivityUtils.goBack(this);
        }
    }

    /**
     * Refreshes both fragments in place with the given platform's lists and passes the new plat.
     */
    private void updateList(ServerBean.ServerListBean.PlatServerListBean list) {
        mQQList.refreshList(list.getQq(), plat);
        mWechatList.refreshList(list.getWechat(), plat);
    }

    @Override
    public void onStart(int tag) {

    }

    @Override
    public void onSuccess(int tag, BaseBean bean) {
        // A null bean, or a response with null data, leaves the screen without tabs.
        if (bean == null)
            return;
        if (tag == 100) {
            mServerListBean = ((ServerBean) bean).getData();
            if (mServerListBean != null) {
                initView();
            }
        }
    }

    @Override
    public void onError(VolleyError error, int tag) {
    }
}
