package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class GameCenterBean extends BaseBean {

    public static class DataBean {
        public static class GameDetailBean {

        }
    }
}
