/*
 * Exposes a public list of strings as data, with no accessors.
 */
package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class TaskPalmBean extends BaseBean {

    public List<String> data;

}
