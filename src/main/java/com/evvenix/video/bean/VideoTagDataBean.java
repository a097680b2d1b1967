/*
 * Holds the list of header tags for the video home page, parsed by VideoDao.getVideoHeadertag, and
 * exposes it through the ListBean item accessors and Parcelable. Writing and reading the parcel
 * move only the tag list, so the CREATOR rebuilds a bean from exactly what writeToParcel wrote.
 */
package com.evvenix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

public class VideoTagDataBean extends ListBean<VideoTagBean, VideoTagDataBean>
        implements Parcelable {
    /**
     * Starts with an empty list so getSize and getItemList work on a bean that was never filled.
     */
    public VideoTagDataBean() {
        data = new ArrayList<VideoTagBean>();
    }

    private ArrayList<VideoTagBean> data;

    public ArrayList<VideoTagBean> getData() {
        return data;
    }

    public void setData(ArrayList<VideoTagBean> data) {
        this.data = data;
    }

    @Override
    public void addOldData(VideoTagDataBean listBean) {

    }

    @Override
    public void addNewData(VideoTagDataBean listBean) {

    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public VideoTagBean getItem(int position) {
        // Positions at or beyond the list size return null instead of throwing.
        if (data != null && position < data.size()) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<VideoTagBean> getItemList() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the list is written; createFromParcel must read it back with VideoTagBean.CREATOR
        // in the same order.
        dest.writeTypedList(data);
    }

    public static final Creator<VideoTagDataBean> CREATOR = new Creator<VideoTagDataBean>() {
        @Override
        public VideoTagDataBean createFromParcel(Parcel in) {
            VideoTagDataBean dataBean = new VideoTagDataBean();
            dataBean.data = new ArrayList<VideoTagBean>();
            in.readTypedList(dataBean.data, VideoTagBean.CREATOR);
            return dataBean;
        }

        @Override
        public VideoTagDataBean[] newArray(int size) {
            return new VideoTagDataBean[size];
        }
    };
}
