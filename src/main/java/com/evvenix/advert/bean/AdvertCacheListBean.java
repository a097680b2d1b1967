package com.evvenix.advert.bean;

import java.util.List;

/**
 * The cached adverts of one placement.
 */
public class AdvertCacheListBean {

    /**
     * No default list is set, so this can be null.
     */
    private List<AdvertCacheBean> data;

    public List<AdvertCacheBean> getData() {
        return data;
    }

    public void setData(List<AdvertCacheBean> data) {
        this.data = data;
    }
}
