package com.evvenix.advert.bean;

import java.util.List;

/**
 * A feeds material: named texts and pictures.
 */
public class FeedsDetailBean {

    /**
     * Entries are told apart by their name, not by position; either list can be null.
     */
    private List<TxtDetailBean> txts;
    private List<ImageDetailBean> imgs;

    public List<TxtDetailBean> getTxts() {
        return txts;
    }

    public void setTxts(List<TxtDetailBean> txts) {
        this.txts = txts;
    }

    public List<ImageDetailBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageDetailBean> imgs) {
        this.imgs = imgs;
    }
}
