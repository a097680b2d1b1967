package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class VipGoodsBean extends BaseBean {


}
