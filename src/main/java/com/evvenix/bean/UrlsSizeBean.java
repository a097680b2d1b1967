package com.evvenix.bean;

/**
 * File sizes of a video in each quality.
 */
public class UrlsSizeBean {
    private String sd;
    private String hd;
    private String shd;

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getShd() {
        return shd;
    }

    public void setShd(String shd) {
        this.shd = shd;
    }
}
