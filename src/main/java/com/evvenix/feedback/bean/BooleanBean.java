package com.evvenix.feedback.bean;

import com.evvenix.bean.BaseBean;

/**
 * A reply whose payload is one yes/no answer in data.
 */
public class BooleanBean extends BaseBean {

    /**
     * Stays false unless set.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
