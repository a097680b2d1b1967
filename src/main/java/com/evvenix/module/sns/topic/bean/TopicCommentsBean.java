/*
 * Holds one page of comments in a list and exposes it through the ListBean accessors: getSize,
 * getItem and getItemList all read the same data list. getItem returns null when the list is
 * empty. The creator rebuilds the list by reading typed CommentBean entries from the parcel
 * through CommentBean.CREATOR.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

public class TopicCommentsBean extends
        ListBean<CommentBean, TopicCommentsBean> implements Parcelable {

    /**
     * Starts empty so that getSize works on a new bean; getSize calls data.size(), so data must
     * not be null.
     */
    private ArrayList<CommentBean> data = new ArrayList<CommentBean>();

    public void setData(ArrayList<CommentBean> data) {
        this.data = data;
    }

    public ArrayList<CommentBean> getData() {
        return data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public CommentBean getItem(int index) {
        // Returns null only when the list is empty; otherwise it delegates to get(index), which
        // throws for an index outside 0 to size minus 1.
        if (data.size() > 0) {
            return data.get(index);
        }
        return null;
    }

    @Override
    public List<CommentBean> getItemList() {
        // Returns the stored list itself, so changes a caller makes to it show up in getSize and
        // getItem.
        return data;
    }

    @Override
    public void addNewData(TopicCommentsBean bean) {

    }

    @Override
    public void addOldData(TopicCommentsBean bean) {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TopicCommentsBean> CREATOR = new Creator<TopicCommentsBean>() {
        @Override
        public TopicCommentsBean createFromParcel(Parcel in) {
            TopicCommentsBean bean = new TopicCommentsBean();
            // A fresh list is given to readTypedList, which fills it using CommentBean.CREATOR for
            // each element.
            bean.data = new ArrayList<CommentBean>();
            in.readTypedList(bean.data, CommentBean.CREATOR);
            return bean;
        }

        @Override
        public TopicCommentsBean[] newArray(int size) {
            return new TopicCommentsBean[size];
        }

    };
}
