/*
 * Response wrapper whose data field holds a TaskDescDetailBean with the task_declare text for one
 * task entry.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Description: 任务列表item点击实体类
 */

public class TaskDescBean extends BaseBean {

    private TaskDescDetailBean data;

    public TaskDescDetailBean getData() {
        return data;
    }

    public void setData(TaskDescDetailBean data) {
        this.data = data;
    }
}
