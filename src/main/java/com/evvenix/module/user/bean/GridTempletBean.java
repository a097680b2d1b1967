package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

public class GridTempletBean extends BaseBean {

    public static class GridItemBean {

    }
}
