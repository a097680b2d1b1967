package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** A reply whose payload is one yes/no answer. */
public class BooleanBean extends BaseBean {
}
