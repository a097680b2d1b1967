package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description:Vip徽章
 */

public class MedalBaseBean extends BaseBean {

    /**
     * pub_uid : null
     * pub_secret_id : null
     * pub_body : null
     * code : 200
     * msg : 获取成功
     * data : {"vip_icon_url":"/vipvip3/181229/4c57af41c00441f3873960d11b3ebb2f#EidMywxiLvzZMdse.png","vip_icon_url_choosed":"/vipvip3/181229/ceb76cb6c86d493cb0dc0f70888518ea#yVQRVX9GnaeO2tUZ.png"}
     * hash : null
     * sql : null
     * error : null
     * version : 17
     */


    private MedalDetailBean data;

    /**
     * Both sample icon paths are relative and start with "/". data is null when the response lacks
     * it.
     */
    public MedalDetailBean getData() {
        return data;
    }

    public void setData(MedalDetailBean data) {
        this.data = data;
    }

}
