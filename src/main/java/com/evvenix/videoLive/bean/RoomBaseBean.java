/*
 * Wraps a single RoomDetailsBean. getData returns whatever setData last stored, and null before
 * that.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

public class RoomBaseBean extends BaseBean {

    private RoomDetailsBean data;

    public RoomDetailsBean getData() {
        return data;
    }

    public void setData(RoomDetailsBean data) {
        this.data = data;
    }
}
