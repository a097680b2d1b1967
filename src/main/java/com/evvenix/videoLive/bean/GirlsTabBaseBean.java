/*
 * Wraps a list of GirlsTabDetailBean records. getData returns the stored list itself, not a copy,
 * or null before setData.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class GirlsTabBaseBean extends BaseBean {

    private List<GirlsTabDetailBean> data;

    public List<GirlsTabDetailBean> getData() {
        return data;
    }

    public void setData(List<GirlsTabDetailBean> data) {
        this.data = data;
    }
}
