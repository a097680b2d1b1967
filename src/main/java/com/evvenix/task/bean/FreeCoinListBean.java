/*
 * Holds a list of FreeCoinDetailBean under data. The list stays null until setData is called.
 */
package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class FreeCoinListBean extends BaseBean {
    private List<FreeCoinDetailBean> data;

    public List<FreeCoinDetailBean> getData() {
        return data;
    }

    public void setData(List<FreeCoinDetailBean> data) {
        this.data = data;
    }
}
