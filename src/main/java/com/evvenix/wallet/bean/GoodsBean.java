/*
 * Response wrapper that adds a single GoodsDetailBean payload, held in data, to BaseBean.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class GoodsBean extends BaseBean {
    private GoodsDetailBean data;

    public GoodsDetailBean getData() {
        return data;
    }

    public void setData(GoodsDetailBean data) {
        this.data = data;
    }
}
