/*
 * Response wrapper whose data holds a list of GoodsListDetailBean items; data is null until it is
 * set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class GoodsListBean extends BaseBean {
    private List<GoodsListDetailBean> data;

    public List<GoodsListDetailBean> getData() {
        return data;
    }

    public void setData(List<GoodsListDetailBean> data) {
        this.data = data;
    }
}
