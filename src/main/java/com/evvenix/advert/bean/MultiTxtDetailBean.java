package com.evvenix.advert.bean;

import java.util.List;

/**
 * A material made of several texts; the list can be null.
 */
public class MultiTxtDetailBean {

    private List<TxtDetailBean> txts;

    public List<TxtDetailBean> getTxts() {
        return txts;
    }

    public void setTxts(List<TxtDetailBean> txts) {
        this.txts = txts;
    }
}
