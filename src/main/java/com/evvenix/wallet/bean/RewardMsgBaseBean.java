package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * Carries a single RewardMsgDetailBean as data; getData returns null until setData is called.
 */
public class RewardMsgBaseBean extends BaseBean {
    private RewardMsgDetailBean data;

    public RewardMsgDetailBean getData() {
        return data;
    }

    public void setData(RewardMsgDetailBean data) {
        this.data = data;
    }
}
