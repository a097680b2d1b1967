package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** Reply to a request for VIP experience. */
public class VipExperienceBean extends BaseBean {
}
