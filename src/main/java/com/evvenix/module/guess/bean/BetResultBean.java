package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

public class BetResultBean extends BaseBean {

    public static class DataBean {

    }
}
