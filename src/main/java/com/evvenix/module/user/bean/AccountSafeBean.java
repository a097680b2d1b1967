/*
 * Serializable holder of three account-security flags, each read and set through a plain
 * getter/setter pair.
 */
package com.evvenix.module.user.bean;

import java.io.Serializable;

/**
 * Description:账号安全信息实体类
 */

public class AccountSafeBean implements Serializable {

    /**
     * has_change_phone : true
     * has_change_pwd : true
     * is_forbid : false
     */

    private boolean has_change_phone;
    /**
     * All three are primitive booleans, so a flag that is never set reads false.
     */
    private boolean has_change_pwd;
    private boolean is_forbid;

    public boolean isHas_change_phone() {
        return has_change_phone;
    }

    public void setHas_change_phone(boolean has_change_phone) {
        this.has_change_phone = has_change_phone;
    }

    public boolean isHas_change_pwd() {
        return has_change_pwd;
    }

    public void setHas_change_pwd(boolean has_change_pwd) {
        this.has_change_pwd = has_change_pwd;
    }

    public boolean isIs_forbid() {
        return is_forbid;
    }

    public void setIs_forbid(boolean is_forbid) {
        this.is_forbid = is_forbid;
    }
}
