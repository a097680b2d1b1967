package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of a reward claim; data is the text shown to the user.
 */
public class ReWardDetailBean extends BaseBean {

    /**
     * Null until set, so check it before showing.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
