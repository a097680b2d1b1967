package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** Author of a topic or news item, as the back end sends it under author_detail. */
public class AuthorDetail extends BaseBean {
}
