package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

public class MatchDetailBean extends BaseBean {

    public static class TeamBean {

    }
}
