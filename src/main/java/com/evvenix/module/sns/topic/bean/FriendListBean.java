package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/** One page of friends (or of the black list). */
public class FriendListBean extends ListBean<FriendListBean.FriendBean, FriendListBean> {
    private ArrayList<FriendBean> data = new ArrayList<FriendBean>();

    public ArrayList<FriendBean> getData() {
        return data;
    }

    public void setData(ArrayList<FriendBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public void addNewData(FriendListBean newData) {
    }

    @Override
    public void addOldData(FriendListBean newData) {
    }

    @Override
    public FriendBean getItem(int position) {
        if (data.size() > 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<FriendBean> getItemList() {
        return data;
    }

    public static class FriendBean extends BaseBean {
    }
}
