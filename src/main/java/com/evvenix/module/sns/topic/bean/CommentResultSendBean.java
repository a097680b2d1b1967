package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** Result of sending a topic or comment. */
public class CommentResultSendBean extends BaseBean {
}
