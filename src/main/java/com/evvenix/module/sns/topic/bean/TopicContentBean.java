/*
 * Wraps one TopicBean as data; it starts as an empty TopicBean, so getData returns non-null until
 * setData(null) is called.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class TopicContentBean extends BaseBean {

    private TopicBean data = new TopicBean();

    public TopicBean getData() {
        return data;
    }

    public void setData(TopicBean data) {
        this.data = data;
    }
}
