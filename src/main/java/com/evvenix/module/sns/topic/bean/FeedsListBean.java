/*
 * Wraps one page of feed posts and serves it through the ListBean contract, so getSize, getItem
 * and getItemList all read the same data list. The total count and a follow flag travel alongside
 * as plain values.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

public class FeedsListBean extends ListBean<FeedsBean, FeedsListBean> {
    /**
     * 动态列表
     */
    private ArrayList<FeedsBean> data = new ArrayList<FeedsBean>();
    /**
     * 总条数
     */
    private String total_size;
    private int is_attention;

    public ArrayList<FeedsBean> getData() {
        return data;
    }

    public void setData(ArrayList<FeedsBean> data) {
        this.data = data;
    }

    public String getTotal_size() {
        return total_size;
    }

    public void setTotal_size(String total_size) {
        this.total_size = total_size;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public void addNewData(FeedsListBean newData) {

    }

    @Override
    public void addOldData(FeedsListBean newData) {
    }

    @Override
    public FeedsBean getItem(int position) {
        if (data.size() > 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<FeedsBean> getItemList() {
        return data;
    }

}
