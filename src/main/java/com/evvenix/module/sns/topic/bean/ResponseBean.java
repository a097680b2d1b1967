package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** A reply that carries only its code and message. */
public class ResponseBean extends BaseBean {
}
