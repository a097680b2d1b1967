/*
 * Keeps an ordered list of TopicLabelBean items behind the ListBean interface and parcels it as a
 * typed list. writeToParcel hands each item to TopicLabelBean.writeToParcel, and createFromParcel
 * rebuilds each one through TopicLabelBean.CREATOR, so items come back without their ids.
 * addNewData and addOldData have empty bodies, so passing another page to them leaves data
 * unchanged.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

public class TopicLabelListBean extends ListBean<TopicLabelBean, TopicLabelListBean> implements Parcelable {
    /**
     * Starts as an empty list rather than null, so getSize returns 0 and getItem returns null
     * before setData is ever called.
     */
    private ArrayList<TopicLabelBean> data = new ArrayList<TopicLabelBean>();

    public ArrayList<TopicLabelBean> getData() {
        return data;
    }

    /**
     * Stores the given list itself as the backing list. Passing null makes the next getSize call
     * throw NullPointerException.
     */
    public void setData(ArrayList<TopicLabelBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    /**
     * Returns null only when the list is empty. Otherwise, a position outside 0 to size-1 throws
     * IndexOutOfBoundsException; for example, position 3 on a list of 3 items throws.
     */
    @Override
    public TopicLabelBean getItem(int position) {
        if (data.size() > 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public void addNewData(TopicLabelListBean topicnew) {

    }

    @Override
    public void addOldData(TopicLabelListBean topicnew) {

    }

    /**
     * Returns the same backing list, so changes made through it show up in getData and getSize.
     */
    @Override
    public List<TopicLabelBean> getItemList() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeTypedList(data);
    }

    public static final Creator<TopicLabelListBean> CREATOR = new Creator<TopicLabelListBean>() {

        @Override
        public TopicLabelListBean[] newArray(int size) {
            return new TopicLabelListBean[size];
        }

        @Override
        public TopicLabelListBean createFromParcel(Parcel in) {
            TopicLabelListBean topicList = new TopicLabelListBean();
            // readTypedList fills a list that must already exist, so a fresh list is assigned
            // before the read.
            topicList.data = new ArrayList<TopicLabelBean>();
            in.readTypedList(topicList.data, TopicLabelBean.CREATOR);
            return topicList;
        }
    };
}
