/*
 * Carries a list of RecordItemBean entries as data on top of BaseBean, with no logic; data is null
 * until set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class RecordBean extends BaseBean {
    private List<RecordItemBean> data;

    public List<RecordItemBean> getData() {
        return data;
    }

    public void setData(List<RecordItemBean> data) {
        this.data = data;
    }
}
