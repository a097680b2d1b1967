/*
 * Carries a single RedEnvelopeBean, not a list, as data on top of BaseBean; data is null until
 * set.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class PreferentialBaseBean extends BaseBean {
    private RedEnvelopeBean data;

    public RedEnvelopeBean getData() {
        return data;
    }

    public void setData(RedEnvelopeBean data) {
        this.data = data;
    }
}
