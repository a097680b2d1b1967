/*
 * Response wrapper whose data field holds a VipInfoDetailBean; the sample shows status, level,
 * expiry time and icon paths.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description: VIP信息实体对象
 */

public class VipInfoBean extends BaseBean {

    /**
     * data : {"vip_icon_url_choosed":"/vip/181101/5359512860ed43cb8cdc1a935014419c#rdNsuUWVw5KT3u5I.png","vip_status":1,"vip_lv":3,"level_icon":"/users/vip_level/181101/aecb1cb308b74fcbaa917520d7abcb1f#3ktytLhsE8uaXLrV.png","vip_expiretime":1545539023,"vip_desc_short":"VIP3","vip_icon_url":"/vip/181101/b0e653decbdf47f7b83d3d9741d3b695#5SmllhUnNZSICc6E.png","icon":"/users/vip_level/181101/f9abcedb30b54a5bb43c6947da523138#tI9K4YU0vIYhyZbi.png","vip_expiredate":"2018.12.23"}
     */

    private VipInfoDetailBean data;

    /**
     * Null until setData is called, so check it before reading detail fields.
     */
    public VipInfoDetailBean getData() {
        return data;
    }

    public void setData(VipInfoDetailBean data) {
        this.data = data;
    }
}
