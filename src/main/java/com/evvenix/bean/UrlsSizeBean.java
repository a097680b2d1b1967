package com.evvenix.bean;

/**
 * File sizes of a video in each quality, and of the videos split into parts.
 */
public class UrlsSizeBean {
    /**
     * Sizes are kept as the strings the server sends. Nothing here parses them, so their unit and
     * format are whatever the reply holds.
     */
    private String sd;
    private String hd;
    private String shd;
    /**
     * The multi_mp4_ fields hold the same three qualities for the videos split into parts.
     */
    private String multi_mp4_sd;
    private String multi_mp4_hd;
    private String multi_mp4_shd;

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

    public String getMulti_mp4_sd() {
        return multi_mp4_sd;
    }

    public void setMulti_mp4_sd(String multi_mp4_sd) {
        this.multi_mp4_sd = multi_mp4_sd;
    }

    public String getMulti_mp4_hd() {
        return multi_mp4_hd;
    }

    public void setMulti_mp4_hd(String multi_mp4_hd) {
        this.multi_mp4_hd = multi_mp4_hd;
    }

    public String getMulti_mp4_shd() {
        return multi_mp4_shd;
    }

    public void setMulti_mp4_shd(String multi_mp4_shd) {
        this.multi_mp4_shd = multi_mp4_shd;
    }
}
