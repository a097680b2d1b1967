package com.evvenix.video.bean;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of a video list or search result; list_size is the page size the server used.
 */
public class VideoListDataBean extends ListBean<VideoListBean, VideoListDataBean> {
    /**
     * Starts empty, so pages can be added to a fresh instance at once.
     */
    private List<VideoListBean> data = new ArrayList<VideoListBean>();
    /**
     * The server's page size, which may differ from getSize, the count of items actually held.
     */
    private int list_size;

    public List<VideoListBean> getData() {
        return data;
    }

    public void setData(List<VideoListBean> data) {
        this.data = data;
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }

    @Override
    public int getSize() {
        return data == null ? 0 : data.size();
    }

    /** A newer page goes in front. */
    @Override
    public void addNewData(VideoListDataBean newData) {
        if (newData != null && newData.getData() != null) {
            // Inserted at 0 as a block, so the new page keeps its own order. [c, d] plus newer [a,
            // b] gives [a, b, c, d].
            data.addAll(0, newData.getData());
        }
    }

    /** An older page goes behind. */
    @Override
    public void addOldData(VideoListDataBean oldData) {
        if (oldData != null && oldData.getData() != null) {
            // [a, b] plus older [c, d] gives [a, b, c, d].
            data.addAll(oldData.getData());
        }
    }

    @Override
    public VideoListBean getItem(int position) {
        // An out-of-range position gives null instead of throwing.
        return data != null && position >= 0 && position < data.size() ? data.get(position) : null;
    }

    @Override
    public List<VideoListBean> getItemList() {
        // The live list, not a copy. Changes made through it change this page.
        return data;
    }
}
