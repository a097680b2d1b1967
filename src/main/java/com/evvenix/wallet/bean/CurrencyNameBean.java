/*
 * Extends BaseBean with one CurrencyNameDetailBean payload, held in data behind a plain getter and
 * setter.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class CurrencyNameBean extends BaseBean {

    private CurrencyNameDetailBean data;

    public CurrencyNameDetailBean getData() {
        return data;
    }

    public void setData(CurrencyNameDetailBean data) {
        this.data = data;
    }
}
