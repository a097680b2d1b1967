package com.evvenix.viewtemplet.bean;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * One page of an album's topics.
 */
public class TopicListBean extends BaseBean {

    /**
     * There is no initial list, so the data is null until set. Check it before iterating.
     */
    private ArrayList<TopicBean> data;

    public ArrayList<TopicBean> getData() {
        return data;
    }

    public void setData(ArrayList<TopicBean> data) {
        this.data = data;
    }
}
