/*
 * Response wrapper that adds a single GoodsPartInBean payload, held in data, to BaseBean.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class GoodsPartInBaseBean extends BaseBean {
    private GoodsPartInBean data;

    public GoodsPartInBean getData() {
        return data;
    }

    public void setData(GoodsPartInBean data) {
        this.data = data;
    }
}
