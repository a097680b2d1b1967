/*
 * Extends BaseBean with a list of CoinRecordItemBean held in data, and returns that list itself,
 * not a copy.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class CoinRecordBean extends BaseBean {

    private List<CoinRecordItemBean> data;

    public List<CoinRecordItemBean> getData() {
        return data;
    }

    public void setData(List<CoinRecordItemBean> data) {
        this.data = data;
    }
}
