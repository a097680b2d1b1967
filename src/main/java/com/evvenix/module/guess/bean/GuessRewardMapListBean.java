package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of bet.betmap.
 */
public class GuessRewardMapListBean extends BaseBean {

    /**
     * The ladder is one object under data, not a list.
     */
    private GuessRewardMapBean data;

    public GuessRewardMapBean getData() {
        return data;
    }

    public void setData(GuessRewardMapBean data) {
        this.data = data;
    }
}
