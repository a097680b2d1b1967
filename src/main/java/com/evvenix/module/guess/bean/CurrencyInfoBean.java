/*
 * Wraps one CurrencyInfoDetailBean under data; getData returns null until setData is called.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

public class CurrencyInfoBean extends BaseBean {

    private CurrencyInfoDetailBean data;

    public CurrencyInfoDetailBean getData() {
        return data;
    }

    public void setData(CurrencyInfoDetailBean data) {
        this.data = data;
    }
}
