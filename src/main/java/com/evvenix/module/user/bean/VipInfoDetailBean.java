package com.evvenix.module.user.bean;

/**
 * The user's VIP state; vip_expiretime is Unix seconds.
 */
public class VipInfoDetailBean {

    /**
     * uid is an int here, while UserFanBean carries it as text. Convert before comparing the two.
     */
    private int uid;
    private int vip_status;
    private int vip_lv;
    /**
     * Unix seconds. Multiply by 1000 before comparing with System.currentTimeMillis(), e.g.
     * 1500000000 s is 1500000000000 ms. Keep the product in a long, because it does not fit in an
     * int.
     */
    private long vip_expiretime;
    private String vip_expiredate;
    private String vip_desc_short;
    private String vip_icon_url;
    private String vip_icon_url_choosed;
    private String level_icon;
    private String icon;

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getVip_status() {
        return vip_status;
    }

    public void setVip_status(int vip_status) {
        this.vip_status = vip_status;
    }

    public int getVip_lv() {
        return vip_lv;
    }

    public void setVip_lv(int vip_lv) {
        this.vip_lv = vip_lv;
    }

    public long getVip_expiretime() {
        return vip_expiretime;
    }

    public void setVip_expiretime(long vip_expiretime) {
        this.vip_expiretime = vip_expiretime;
    }

    public String getVip_expiredate() {
        return vip_expiredate;
    }

    public void setVip_expiredate(String vip_expiredate) {
        this.vip_expiredate = vip_expiredate;
    }

    public String getVip_desc_short() {
        return vip_desc_short;
    }

    public void setVip_desc_short(String vip_desc_short) {
        this.vip_desc_short = vip_desc_short;
    }

    public String getVip_icon_url() {
        return vip_icon_url;
    }

    public void setVip_icon_url(String vip_icon_url) {
        this.vip_icon_url = vip_icon_url;
    }

    public String getVip_icon_url_choosed() {
        return vip_icon_url_choosed;
    }

    public void setVip_icon_url_choosed(String vip_icon_url_choosed) {
        this.vip_icon_url_choosed = vip_icon_url_choosed;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public void setLevel_icon(String level_icon) {
        this.level_icon = level_icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
