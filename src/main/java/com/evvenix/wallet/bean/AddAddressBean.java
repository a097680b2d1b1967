package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of raid.addaddress: whether the address was saved.
 */
public class AddAddressBean extends BaseBean {

    /**
     * A primitive, so it is false both when saving failed and when the value was never set.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
