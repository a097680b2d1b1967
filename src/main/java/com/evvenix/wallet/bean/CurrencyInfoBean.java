/*
 * Extends BaseBean with one CurrencyInfoDetailBean payload, held in data behind a plain getter and
 * setter.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * 获取零钱余额信息
 */
public class CurrencyInfoBean extends BaseBean {

    private CurrencyInfoDetailBean data;

    public CurrencyInfoDetailBean getData() {
        return data;
    }

    public void setData(CurrencyInfoDetailBean data) {
        this.data = data;
    }
}
