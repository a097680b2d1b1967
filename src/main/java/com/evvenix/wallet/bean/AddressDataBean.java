/*
 * Extends BaseBean with one AddressBean payload, held in data behind a plain getter and setter.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class AddressDataBean extends BaseBean {

    private AddressBean data;

    public AddressBean getData() {
        return data;
    }

    public void setData(AddressBean data) {
        this.data = data;
    }
}
