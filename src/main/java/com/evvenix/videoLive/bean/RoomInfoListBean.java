/*
 * Holds a single RoomInfoBean rather than a list. getData returns whatever setData last stored,
 * and null before that.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

public class RoomInfoListBean extends BaseBean {

    private RoomInfoBean data;

    public RoomInfoBean getData() {
        return data;
    }

    public void setData(RoomInfoBean data) {
        this.data = data;
    }
}
