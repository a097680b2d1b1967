package com.evvenix.module.user.bean;

/**
 * The VIP medal icons, plain and chosen.
 */
public class MedalDetailBean {

    /**
     * vip_icon_url is the plain icon and vip_icon_url_choosed the chosen one. Each stays null
     * until set.
     */
    private String vip_icon_url;
    private String vip_icon_url_choosed;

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
}
