/*
 * Builds one RecordListFragment tab for each money type named in the f_show_money_name config.
 * initRecordTypeFromUcm fills mRecordTypeList, and both initFragments and getTabsTitle call it, so
 * whichever runs first loads the config, and tabs and titles share the same order.
 */
package com.evvenix.wallet.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.evvenix.support.lib.ucm.UcmManager;
import com.evvenix.wallet.bean.RecordTypeBean;

import java.util.ArrayList;
import java.util.List;

public class MyRecordFragment extends IndicateTabFragment {

    private List<RecordTypeBean> mRecordTypeList = new ArrayList<>();

    /**
     * 从配置获取可展示的货币类型，根据配置的类型名称区分钻石、金币、掌豆
     */
    private void initRecordTypeFromUcm() {

        // A filled list is kept, so repeated calls add no duplicates. An empty list means the
        // config was missing or matched nothing, and the next call reads it again.
        if (mRecordTypeList.size() != 0) {
            return;
        }

        String config = UcmManager.getInstance().getConfig("f_show_money_name");
        if (TextUtils.isEmpty(config)) {
            return;
        }
        // Matching is by substring in a fixed order: a config naming all three types yields types
        // 4, 1 and 2 in that order, whatever order the names have in the string.
        if (config.contains("钻石")) {
            RecordTypeBean bean = new RecordTypeBean();
            bean.setName("钻石记录");
            bean.setType(4);
            mRecordTypeList.add(bean);
        }
        if (config.contains("金币")) {
            RecordTypeBean bean = new RecordTypeBean();
            bean.setName("金币记录");
            bean.setType(1);
            mRecordTypeList.add(bean);
        }
        if (config.contains("掌豆")) {
            RecordTypeBean bean = new RecordTypeBean();
            bean.setName("掌豆记录");
            bean.setType(2);
            mRecordTypeList.add(bean);
        }
    }

    @Override
    public ArrayList<Fragment> initFragments() {
        initRecordTypeFromUcm();
        ArrayList<Fragment> fragments = new ArrayList<>(mRecordTypeList.size());
        for (int i = 0; i < mRecordTypeList.size(); i++){
            RecordListFragment fragment = new RecordListFragment();
            Bundle bundle = new Bundle();
            // Each tab gets its money type through the argument that RecordListFragment.onCreate
            // reads.
            bundle.putInt(RecordListFragment.BUNDLE_KEY_COIN_TYPE, mRecordTypeList.get(i).getType());
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }

        return fragments;
    }

    @Override
    public String[] getTabsTitle() {
        initRecordTypeFromUcm();
        // With no enabled types there are no titles, matching the empty fragment list.
        if (mRecordTypeList.size() == 0) {
            return new String[0];
        }
        String[] titles = new String[mRecordTypeList.size()];
        for (int i = 0; i < mRecordTypeList.size(); i++) {
            titles[i] = mRecordTypeList.get(i).getName();
        }
        return titles;
    }

    @Override
    protected int limitHideTab() {
        return 2;
    }
}
