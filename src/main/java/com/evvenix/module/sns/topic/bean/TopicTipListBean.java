/*
 * Stores TopicTip records in data and reports their count through getSize, but fills the ListBean
 * contract with TopicTipListBean as its own item type. getItem and getItemList return null for any
 * input, and addNewData and addOldData do nothing. The parcel methods write and read nothing, so
 * an instance rebuilt from a parcel has an empty data list.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

public class TopicTipListBean extends ListBean<TopicTipListBean, TopicTipListBean> implements Parcelable {
    /**
     * Starts empty, so getSize returns 0 before setData. setData(null) would make getSize throw
     * NullPointerException.
     */
    private ArrayList<TopicTip> data = new ArrayList<TopicTip>();

    public ArrayList<TopicTip> getData() {
        return data;
    }

    public void setData(ArrayList<TopicTip> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    /**
     * Returns null for every position, whatever data holds.
     */
    @Override
    public TopicTipListBean getItem(int position) {
        return null;
    }

    @Override
    public void addNewData(TopicTipListBean topicnew) {

    }

    @Override
    public void addOldData(TopicTipListBean topicnew) {

    }

    /**
     * Returns null rather than the data list, so callers must null-check it.
     */
    @Override
    public List<TopicTipListBean> getItemList() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public static final Creator<TopicTipListBean> CREATOR = new Creator<TopicTipListBean>() {

        @Override
        public TopicTipListBean[] newArray(int size) {
            return new TopicTipListBean[size];
        }

        // Builds a new instance without reading the parcel, matching the empty writeToParcel.
        @Override
        public TopicTipListBean createFromParcel(Parcel in) {
            return new TopicTipListBean();
        }
    };
}
