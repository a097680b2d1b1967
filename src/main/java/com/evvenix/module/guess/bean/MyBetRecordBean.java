package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

public class MyBetRecordBean extends BaseBean {


}
