package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class UserVipTitleBean extends BaseBean {

    public static class UserVipTitleDetailBean {

    }
}
