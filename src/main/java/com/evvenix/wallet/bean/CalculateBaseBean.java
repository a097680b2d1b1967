/*
 * Extends BaseBean with one CalculateDetailBean payload, held in data behind a plain getter and
 * setter.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class CalculateBaseBean extends BaseBean {

    private CalculateDetailBean data;

    public CalculateDetailBean getData() {
        return data;
    }

    public void setData(CalculateDetailBean data) {
        this.data = data;
    }


}
