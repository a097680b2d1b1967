package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply whose data is a yes/no answer, e.g. a claimed free-coin reward.
 */
public class BooleanBean extends BaseBean {

    /**
     * Stays false until set.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
