/*
 * Wraps a list of RecommAnchorDetailBean records. getData returns the stored list itself, not a
 * copy, or null before setData.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class RecommAnchorBean extends BaseBean {

    private List<RecommAnchorDetailBean> data;

    public List<RecommAnchorDetailBean> getData() {
        return data;
    }

    public void setData(List<RecommAnchorDetailBean> data) {
        this.data = data;
    }
}
