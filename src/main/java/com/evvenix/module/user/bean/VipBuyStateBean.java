/*
 * Holder for a purchase outcome: a status flag plus the VipInfoDetailBean returned with it.
 */
package com.evvenix.module.user.bean;

/**
 * Description:购买VIP状态实体
 */

public class VipBuyStateBean {
    /**
     * vipInfo : {"vip_status":1,"vip_expiretime":1547630925,"uid":0}
     * status : true
     */

    private VipInfoDetailBean vipInfo;
    /**
     * Primitive boolean, so it reads false when never set.
     */
    private boolean status;

    public VipInfoDetailBean getVipInfo() {
        return vipInfo;
    }

    public void setVipInfo(VipInfoDetailBean vipInfo) {
        this.vipInfo = vipInfo;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }


}
