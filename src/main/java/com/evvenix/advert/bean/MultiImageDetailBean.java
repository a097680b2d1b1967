package com.evvenix.advert.bean;

import java.util.List;

/**
 * A material made of several pictures; the list can be null.
 */
public class MultiImageDetailBean {

    private List<ImageDetailBean> imgs;

    public List<ImageDetailBean> getImgs() {
        return imgs;
    }

    public void setImgs(List<ImageDetailBean> imgs) {
        this.imgs = imgs;
    }
}
