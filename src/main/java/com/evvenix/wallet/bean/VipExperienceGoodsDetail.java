package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class VipExperienceGoodsDetail extends BaseBean {

    public static class GoodsDetailBean {

    }
}
