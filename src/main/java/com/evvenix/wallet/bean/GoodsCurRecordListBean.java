/*
 * Response wrapper whose data holds a list of GoodsCurRecordBean rows; data is null until it is
 * set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class GoodsCurRecordListBean extends BaseBean {
    private List<GoodsCurRecordBean> data;

    public List<GoodsCurRecordBean> getData() {
        return data;
    }

    public void setData(List<GoodsCurRecordBean> data) {
        this.data = data;
    }
}
