package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply whose data is a yes/no answer (verification code checked, attention set, ...).
 */
public class BooleanBean extends BaseBean {

    /**
     * A missing data field reads as false, the same as an explicit no.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
