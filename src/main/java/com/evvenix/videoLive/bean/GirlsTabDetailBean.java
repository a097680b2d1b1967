package com.evvenix.videoLive.bean;

/**
 * A tab of the live-girls page: its name and the H5 page it shows.
 */
public class GirlsTabDetailBean {
    private String name;
    /**
     * Handed on as stored; nothing here checks that it is a full address.
     */
    private String h5_url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }
}
