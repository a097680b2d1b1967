package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply whose data is plain text; also the form of an error reply such as code 706.
 */
public class StringBean extends BaseBean {

    /**
     * Null when the reply carries no text, so check it before showing.
     */
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
