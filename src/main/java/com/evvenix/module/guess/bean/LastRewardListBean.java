package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * Reply of bet.myrewardrecords.
 */
public class LastRewardListBean extends BaseBean {

    private List<LastRewardBean> data;
    /**
     * A count sent by the server, kept apart from the size of data.
     */
    private int list_size;

    public List<LastRewardBean> getData() {
        return data;
    }

    public void setData(List<LastRewardBean> data) {
        this.data = data;
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }
}
