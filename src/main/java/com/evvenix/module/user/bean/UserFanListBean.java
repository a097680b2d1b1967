package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class UserFanListBean extends BaseBean {


}
