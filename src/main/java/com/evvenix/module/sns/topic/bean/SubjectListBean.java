package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/** The hot subjects shown on the square. */
public class SubjectListBean extends BaseBean {
    /**
     * Null when the reply carries no data, so check before use.
     */
    private List<SubjectBean> data;

    public List<SubjectBean> getData() {
        return data;
    }

    public void setData(List<SubjectBean> data) {
        this.data = data;
    }
}
