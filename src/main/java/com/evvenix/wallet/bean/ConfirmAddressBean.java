package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of raid.confirmaddress: whether the prize address was confirmed.
 */
public class ConfirmAddressBean extends BaseBean {

    /**
     * A primitive, so it is false both when confirming failed and when the value was never set.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
