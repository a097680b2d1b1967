/*
 * Carries one TaskDetailBean in its data field, reached through a plain getter and setter.
 */
package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

public class MobileTaskDetailBean extends BaseBean {
    private TaskDetailBean data;

    public TaskDetailBean getData() {
        return data;
    }

    public void setData(TaskDetailBean data) {
        this.data = data;
    }
}
