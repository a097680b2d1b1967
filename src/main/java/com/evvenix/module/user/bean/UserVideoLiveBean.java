package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class UserVideoLiveBean extends BaseBean {

    public static class UserVideoLiveDetailBean {

    }
}
