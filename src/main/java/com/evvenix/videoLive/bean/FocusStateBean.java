/*
 * Wraps a single FocuseStateInfoBean. getData returns whatever setData last stored, and null
 * before that.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

public class FocusStateBean extends BaseBean {

    private FocuseStateInfoBean data;

    public FocuseStateInfoBean getData() {
        return data;
    }

    public void setData(FocuseStateInfoBean data) {
        this.data = data;
    }
}
