package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** Users looked up by their chat (IM) ids. */
public class IMUserListBean extends BaseBean {
}
