package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class VipExperienceInfoBean extends BaseBean {

    public static class DetailBean {

    }
}
