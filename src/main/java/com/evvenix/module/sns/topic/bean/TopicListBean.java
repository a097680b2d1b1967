package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/** One page of topics or news items; list_size is the page size the server uses. */
public class TopicListBean extends ListBean<TopicBean, TopicListBean> {
    /**
     * Starts empty rather than null so getSize and getItem work before any reply. Calling
     * setData(null) removes that guarantee.
     */
    private ArrayList<TopicBean> data = new ArrayList<TopicBean>();
    /**
     * UserFavFragment compares its running item count with this value to stop paging.
     */
    private int list_size;

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }

    public ArrayList<TopicBean> getData() {
        return data;
    }

    public void setData(ArrayList<TopicBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public void addNewData(TopicListBean newData) {
    }

    @Override
    public void addOldData(TopicListBean newData) {
    }

    @Override
    public TopicBean getItem(int position) {
        // Only the empty page is guarded and returns null. With items present, position must lie
        // in 0..size-1.
        if (data.size() > 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<TopicBean> getItemList() {
        return data;
    }
}
