/*
 * Holds a single comment in post and its second-level comments in comments, both starting as
 * non-null defaults, along with a before_size count kept as text. getSize reports the number of
 * second-level comments, and getBefore_size turns the text count into an int.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论详情bean
 */
public class CommentDetailBean extends ListBean<CommentDetailBean, CommentDetailBean> implements Parcelable {


    public static final Parcelable.Creator<CommentDetailBean> CREATOR = new Parcelable.Creator<CommentDetailBean>() {
        public CommentDetailBean createFromParcel(Parcel source) {
            return new CommentDetailBean();
        }

        public CommentDetailBean[] newArray(int size) {
            return new CommentDetailBean[size];
        }
    };
    /**
     * 此评论数据
     */
    private CommentBean post = new CommentBean();
    /**
     * 二级评论数据列表
     */
    private ArrayList<CommentBean> comments = new ArrayList<>();
    /**
     * Kept as a string; only getBefore_size converts it to a number.
     */
    private String before_size;

    /**
     * Parses the stored text, falling back to 0 on failure: "15" gives 15, while null or "x1"
     * throws NumberFormatException inside and gives 0.
     */
    public int getBefore_size() {
        try {
            return Integer.parseInt(before_size);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setBefore_size(String before_size) {
        this.before_size = before_size;
    }


    public void setComments(ArrayList<CommentBean> comments) {
        this.comments = comments;
    }

    public ArrayList<CommentBean> getComments() {
        return this.comments;
    }

    public void setPost(CommentBean post) {
        this.post = post;
    }

    public CommentBean getPost() {
        return post;
    }

    /**
     * Counts only the second-level comments, not post, so a post with 3 replies gives 3.
     */
    @Override
    public int getSize() {
        return comments.size();
    }

    @Override
    public List<CommentDetailBean> getItemList() {
        return null;
    }

    @Override
    public void addOldData(CommentDetailBean addBean) {

    }

    @Override
    public void addNewData(CommentDetailBean addBean) {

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
