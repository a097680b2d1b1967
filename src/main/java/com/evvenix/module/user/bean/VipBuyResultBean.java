/*
 * Response wrapper whose data field holds a VipBuyStateBean with the purchase status and the
 * resulting VIP info.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description: 购买vip返回的对象实体
 */

public class VipBuyResultBean extends BaseBean {

    /**
     * data : {"vipInfo":{"vip_status":1,"vip_expiretime":1547630925,"uid":0},"status":true}
     */


    private VipBuyStateBean data;

    public VipBuyStateBean getData() {
        return data;
    }

    public void setData(VipBuyStateBean data) {
        this.data = data;
    }


}
