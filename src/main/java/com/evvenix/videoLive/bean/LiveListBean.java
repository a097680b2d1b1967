/*
 * Wraps a list of LiveListDetailBean records. getData returns the stored list itself, not a copy,
 * or null before setData.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class LiveListBean extends BaseBean {

    private List<LiveListDetailBean> data;

    public List<LiveListDetailBean> getData() {
        return data;
    }

    public void setData(List<LiveListDetailBean> data) {
        this.data = data;
    }
}
