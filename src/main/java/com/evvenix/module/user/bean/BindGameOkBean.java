package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class BindGameOkBean extends BaseBean {


}
