/*
 * Wraps a list of RoomsListDetailBean records. getData returns the stored list itself, not a copy,
 * or null before setData.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class RoomsListBean extends BaseBean {

    private List<RoomsListDetailBean> data;

    public List<RoomsListDetailBean> getData() {
        return data;
    }

    public void setData(List<RoomsListDetailBean> data) {
        this.data = data;
    }
}
