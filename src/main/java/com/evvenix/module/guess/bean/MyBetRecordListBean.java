package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * Reply of bet.mybetrecords.
 */
public class MyBetRecordListBean extends BaseBean {

    private List<MyBetRecordBean> data;
    /**
     * A count sent by the server, kept apart from the size of data.
     */
    private int list_size;

    public List<MyBetRecordBean> getData() {
        return data;
    }

    public void setData(List<MyBetRecordBean> data) {
        this.data = data;
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }
}
