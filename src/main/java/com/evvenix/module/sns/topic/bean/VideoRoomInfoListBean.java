/*
 * Wraps exactly one VideoRoomInfoBean in its data field rather than a list. getData returns null
 * until setData is called.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class VideoRoomInfoListBean extends BaseBean {

    private VideoRoomInfoBean data;

    public VideoRoomInfoBean getData() {
        return data;
    }

    public void setData(VideoRoomInfoBean data) {
        this.data = data;
    }

}
