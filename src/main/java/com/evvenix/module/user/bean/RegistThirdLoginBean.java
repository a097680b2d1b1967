package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of the third-party registration: whether the account was created.
 */
public class RegistThirdLoginBean extends BaseBean {

    /**
     * False both when no account was created and when the reply left data out.
     */
    private boolean data;

    public boolean isData() {
        return data;
    }

    public void setData(boolean data) {
        this.data = data;
    }
}
