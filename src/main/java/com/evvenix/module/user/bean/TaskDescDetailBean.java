/*
 * Plain holder for one string, task_declare, with its getter and setter and no other state.
 */
package com.evvenix.module.user.bean;

/**
 * Description: 任务详情实体类
 */

public class TaskDescDetailBean {

    private String task_declare;

    public String getTask_declare() {
        return task_declare;
    }

    public void setTask_declare(String task_declare) {
        this.task_declare = task_declare;
    }
}
