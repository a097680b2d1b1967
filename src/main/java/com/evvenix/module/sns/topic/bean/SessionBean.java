package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class SessionBean extends BaseBean {
}
