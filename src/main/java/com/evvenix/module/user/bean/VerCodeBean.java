/*
 * Response wrapper carrying a single can_login flag.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description:验证码
 */

public class VerCodeBean extends BaseBean {

    private boolean can_login;

    /**
     * The getter name breaks the usual pattern: it is canlogin, not isCan_login.
     */
    public boolean canlogin() {
        return can_login;
    }

    public void setCan_login(boolean can_login) {
        this.can_login = can_login;
    }
}
