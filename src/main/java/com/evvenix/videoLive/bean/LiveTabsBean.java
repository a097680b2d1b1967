/*
 * Wraps a list of LiveTabsDetailBean records. getData returns the stored list itself, not a copy,
 * or null before setData.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class LiveTabsBean extends BaseBean {

    private List<LiveTabsDetailBean> data;

    public List<LiveTabsDetailBean> getData() {
        return data;
    }

    public void setData(List<LiveTabsDetailBean> data) {
        this.data = data;
    }
}
