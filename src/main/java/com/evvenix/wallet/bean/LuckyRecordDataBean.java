/*
 * Response wrapper that adds a single MyLuckyRecordBean payload, held in data, to BaseBean.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

public class LuckyRecordDataBean extends BaseBean {
    private MyLuckyRecordBean data;

    public MyLuckyRecordBean getData() {
        return data;
    }

    public void setData(MyLuckyRecordBean data) {
        this.data = data;
    }

}
