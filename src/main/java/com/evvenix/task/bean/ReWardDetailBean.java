package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

public class ReWardDetailBean extends BaseBean {


}
