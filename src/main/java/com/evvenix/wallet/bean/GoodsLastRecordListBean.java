/*
 * Response wrapper whose data holds a list of GoodsLastRecordBean rows; data is null until it is
 * set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class GoodsLastRecordListBean extends BaseBean {
    private List<GoodsLastRecordBean> data;

    public List<GoodsLastRecordBean> getData() {
        return data;
    }

    public void setData(List<GoodsLastRecordBean> data) {
        this.data = data;
    }
}
