/*
 * Wraps a single FocusedRoomInfoBean. getData returns whatever setData last stored, and null
 * before that.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

public class FocusedRoomBean extends BaseBean {


    private FocusedRoomInfoBean data;

    public FocusedRoomInfoBean getData() {
        return data;
    }

    public void setData(FocusedRoomInfoBean data) {
        this.data = data;
    }
}
