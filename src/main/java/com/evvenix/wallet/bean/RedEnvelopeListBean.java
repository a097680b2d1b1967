/*
 * Carries a list of RedEnvelopeBean entries as data on top of BaseBean; the setter keeps the given
 * reference, and data is null until set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class RedEnvelopeListBean extends BaseBean {
    private List<RedEnvelopeBean> data;

    public List<RedEnvelopeBean> getData() {
        return data;
    }

    public void setData(List<RedEnvelopeBean> data) {
        this.data = data;
    }
}
