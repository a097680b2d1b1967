package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * Wraps a list of ScrollMessageBean as data; getData returns null until setData is called.
 */
public class ScrollMessageListBean extends BaseBean {
    private List<ScrollMessageBean> data;

    public List<ScrollMessageBean> getData() {
        return data;
    }

    public void setData(List<ScrollMessageBean> data) {
        this.data = data;
    }
}
