/*
 * Wraps a list of MyAllRecordBean records as data on top of BaseBean; data stays null until
 * setData is called.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class MyAllRecordListBean extends BaseBean {
    private List<MyAllRecordBean> data;

    public List<MyAllRecordBean> getData() {
        return data;
    }

    public void setData(List<MyAllRecordBean> data) {
        this.data = data;
    }
}
