/*
 * Response wrapper whose single data field holds a LiveRoomDetailBean, null until setData is
 * called.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class LiveRoomBaseBean extends BaseBean {

    private LiveRoomDetailBean data;

    public LiveRoomDetailBean getData() {
        return data;
    }

    public void setData(LiveRoomDetailBean data) {
        this.data = data;
    }
}
