/*
 * Models a response that carries one subject record: the outer bean holds a single data object,
 * and the nested type holds the subject's image, text, count, two flags and two lists of feed
 * entries. Flag strings from the payload become booleans by an exact match with "1", and the count
 * string is parsed to an int with 0 as the fallback. The list and image getters create and keep
 * empty holders on first access, so callers can fill them without checking for null.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class SubjectFullBean extends BaseBean {

    /**
     * Stays null until setData is called, and getData returns it as it is.
     */
    private SubjectFullDataBean data;

    public SubjectFullDataBean getData() {
        return this.data;
    }

    public void setData(SubjectFullDataBean val) {
        this.data = val;
    }

    /**
     * Keeps payload values as strings; the typed getters convert the flags and the count only when
     * they are read.
     */
    public static class SubjectFullDataBean extends BaseBean implements
            Parcelable {

        private FeedsBean.FeedsImageBean image;
        private String desc;
        private String title;
        private String id;
        /**
         * Kept as text and parsed on each call to getTopic_count, so a malformed value is stored
         * without complaint.
         */
        private String topic_count;
        private String is_hot;
        private String is_front;
        private String share_url;
        /**
         * Left null until first read; getList then creates it, while setList(null) clears it so
         * the next getList builds a new empty list.
         */
        private ArrayList<FeedsBean> list;
        private ArrayList<FeedsBean> hotList;

        /**
         * Stores the new empty list in the field before returning it, so later calls return the
         * same instance and items added by a caller are kept.
         */
        public ArrayList<FeedsBean> getHotList() {
            if (this.hotList == null) {
                this.hotList = new ArrayList<FeedsBean>();
            }
            return this.hotList;
        }

        /**
         * Works like getHotList: the first call on a null field creates and keeps an empty list,
         * so the result is never null.
         */
        public ArrayList<FeedsBean> getList() {
            if (this.list == null) {
                this.list = new ArrayList<FeedsBean>();
            }
            return this.list;
        }

        public void setHotList(ArrayList<FeedsBean> hotList) {
            this.hotList = hotList;
        }

        public void setList(ArrayList<FeedsBean> list) {
            this.list = list;
        }

        @Override
        public String getId() {
            return this.id;
        }

        public String getTitle() {
            return this.title;
        }

        public String getShare_url() {
            return this.share_url;
        }

        public void setShare_url(String share_url) {
            this.share_url = share_url;
        }

        /**
         * Calls equals on the literal, so a null field gives false rather than an exception; only
         * exactly "1" is true, so "0", "true" or " 1" all give false.
         */
        public boolean isHot() {
            return "1".equals(this.is_hot);
        }

        /**
         * Uses the same exact "1" test as isHot, so an unset flag reads as false.
         */
        public boolean isFront() {
            return "1".equals(this.is_front);
        }

        public void setIs_front(String val) {
            this.is_front = val;
        }

        public void setIs_hot(String val) {
            this.is_hot = val;
        }

        public String getDesc() {
            return this.desc;
        }

        /**
         * Parses on every call; null, "" or "12a" throw NumberFormatException and give 0, and so
         * does a number outside the int range such as "3000000000", while "-3" comes back as -3.
         */
        public int getTopic_count() {
            try {
                return Integer.parseInt(topic_count);
            } catch (Exception e) {
                return 0;
            }
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String val) {
            this.title = val;
        }

        /**
         * Creates and keeps an empty image bean when none is set, so callers can read its fields
         * without a null check.
         */
        public FeedsBean.FeedsImageBean getImage() {
            if (image == null) {
                image = new FeedsBean.FeedsImageBean();
            }
            return this.image;
        }

        public void setImage(FeedsBean.FeedsImageBean val) {
            this.image = val;
        }

        public void setDesc(String val) {
            this.desc = val;
        }

        public void setTopic_count(String val) {
            this.topic_count = val;
        }

        /**
         * Returns 0 because the object holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {

        }

        public static final Creator<SubjectFullDataBean> CREATOR = new Creator<SubjectFullDataBean>() {
            @Override
            public SubjectFullDataBean createFromParcel(Parcel source) {
                return new SubjectFullDataBean();
            }

            @Override
            public SubjectFullDataBean[] newArray(int size) {
                // Builds an array of the requested size whose elements all start as null.
                return new SubjectFullDataBean[size];
            }
        };
    }
}
