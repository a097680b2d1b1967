/*
 * Wraps a CommentDetailBean in data, starting from a default one, and forwards getSize to it, so
 * its size equals the wrapped bean's count of second-level comments.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.List;

/**
 * 评论详情bean
 */
public class CommentDetailDataBean extends ListBean<CommentDetailBean, CommentDetailDataBean> implements Parcelable {


    /**
     * Non-null by default, so getSize works before setData is called.
     */
    private CommentDetailBean data = new CommentDetailBean();

    public CommentDetailBean getData() {
        return data;
    }

    public void setData(CommentDetailBean data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.getSize();
    }

    @Override
    public List<CommentDetailBean> getItemList() {
        return null;
    }

    @Override
    public void addOldData(CommentDetailDataBean addBean) {

    }

    @Override
    public void addNewData(CommentDetailDataBean addBean) {

    }

    @Override
    public CommentDetailBean getItem(int position) {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
