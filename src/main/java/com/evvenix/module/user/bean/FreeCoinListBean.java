/*
 * Response wrapper whose data field is a list of FreeCoinDetailBean items from the task package.
 */
package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.task.bean.FreeCoinDetailBean;

import java.util.List;

/**
 * Description: 免费金币列表实体类
 */

public class FreeCoinListBean extends BaseBean {

    /**
     * Null until set; nothing here turns a missing list into an empty one.
     */
    private List<FreeCoinDetailBean> data;

    public List<FreeCoinDetailBean> getData() {
        return data;
    }

    public void setData(List<FreeCoinDetailBean> data) {
        this.data = data;
    }

}
