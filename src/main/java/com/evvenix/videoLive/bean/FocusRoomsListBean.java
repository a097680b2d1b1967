/*
 * Wraps a list of FocusRoomsDetailBean records. getData returns the same list setData stored, so
 * changes made through it show here.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class FocusRoomsListBean extends BaseBean {

    private List<FocusRoomsDetailBean> data;

    public List<FocusRoomsDetailBean> getData() {
        return data;
    }

    public void setData(List<FocusRoomsDetailBean> data) {
        this.data = data;
    }
}
