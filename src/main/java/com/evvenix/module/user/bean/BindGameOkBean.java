package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of user.addgamebindinfo / user.setbindinfo: whether the binding was saved.
 */
public class BindGameOkBean extends BaseBean {

    /**
     * False both when the server says no and when data is missing.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
