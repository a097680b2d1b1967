package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of bet.betissuerank.
 */
public class RewardsRankListBean extends BaseBean {

    /**
     * May be null until set; nothing in this class fills it.
     */
    private RewardsRankBean data;

    public RewardsRankBean getData() {
        return data;
    }

    public void setData(RewardsRankBean data) {
        this.data = data;
    }
}
