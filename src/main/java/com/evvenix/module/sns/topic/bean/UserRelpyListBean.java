package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class UserRelpyListBean extends BaseBean {
    public static class UserReplyItemBean {
    }
}
