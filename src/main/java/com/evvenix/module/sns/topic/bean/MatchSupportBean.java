package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** Reply to a vote for one side of a match. */
public class MatchSupportBean extends BaseBean {
}
