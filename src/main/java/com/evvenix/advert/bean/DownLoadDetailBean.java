package com.evvenix.advert.bean;

/**
 * How an advert's app is downloaded (dst_type app or app_req) and what app it is.
 */
public class DownLoadDetailBean {

    /**
     * A plain string, so a value other than the two named above passes unchecked here.
     */
    private String dst_type;
    private DownLoadAppInfo app_info;

    public String getDst_type() {
        return dst_type;
    }

    public void setDst_type(String dst_type) {
        this.dst_type = dst_type;
    }

    public DownLoadAppInfo getApp_info() {
        return app_info;
    }

    public void setApp_info(DownLoadAppInfo app_info) {
        this.app_info = app_info;
    }
}
