package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class GameMouldBean extends BaseBean {

    public static class GameMouldData {

    }
}
