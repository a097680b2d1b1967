package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** Result of a comment action (send, delete, ignore); what the request was about travels in params. */
public class CommentResultBean extends BaseBean {
}
