package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class VipExperienceBuyBean extends BaseBean {

    public static class VipBuyDetailBean {

    }
}
