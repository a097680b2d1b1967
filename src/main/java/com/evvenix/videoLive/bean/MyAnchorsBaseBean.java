/*
 * Wraps a single MyAnchorsDataBean. getData returns whatever setData last stored, and null before
 * that.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

public class MyAnchorsBaseBean extends BaseBean {

    private MyAnchorsDataBean data;

    public MyAnchorsDataBean getData() {
        return data;
    }

    public void setData(MyAnchorsDataBean data) {
        this.data = data;
    }
}
