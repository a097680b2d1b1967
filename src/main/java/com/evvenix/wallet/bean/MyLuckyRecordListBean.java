/*
 * Wraps a list of MyLuckyRecordBean records as data on top of BaseBean; the setter stores the
 * reference it is given, and data is null until set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class MyLuckyRecordListBean extends BaseBean {
    private List<MyLuckyRecordBean> data;

    public List<MyLuckyRecordBean> getData() {
        return data;
    }

    public void setData(List<MyLuckyRecordBean> data) {
        this.data = data;
    }
}
