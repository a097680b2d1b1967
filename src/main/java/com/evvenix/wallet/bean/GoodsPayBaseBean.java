/*
 * Response wrapper that adds a single GoodsPayBean payload, held in data, to BaseBean.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class GoodsPayBaseBean extends BaseBean {
    private GoodsPayBean data;

    public GoodsPayBean getData() {
        return data;
    }

    public void setData(GoodsPayBean data) {
        this.data = data;
    }
}
