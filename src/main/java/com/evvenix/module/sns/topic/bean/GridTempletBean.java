package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class GridTempletBean extends BaseBean {
}
