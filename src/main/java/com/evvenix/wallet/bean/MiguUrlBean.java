package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply carrying the Migu payment page address.
 */
public class MiguUrlBean extends BaseBean {

    /**
     * data is the page address itself. Both getMiguPayUrl and getMiguGameUrl deliver their reply
     * in this bean.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
