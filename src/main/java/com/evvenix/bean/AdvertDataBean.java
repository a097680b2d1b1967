package com.evvenix.bean;

/**
 * Reply of the banner advert call.
 */
public class AdvertDataBean extends BaseBean {
    /**
     * Null when the reply carries no data; check before reading the list.
     */
    private AdvertListBean data;

    public AdvertListBean getData() {
        return data;
    }

    public void setData(AdvertListBean data) {
        this.data = data;
    }
}
