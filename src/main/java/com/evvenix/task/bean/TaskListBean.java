package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

public class TaskListBean extends BaseBean {

    public static class TaskMasterBean {

    }
}
