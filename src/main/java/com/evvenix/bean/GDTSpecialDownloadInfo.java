package com.evvenix.bean;

/**
 * Display data of an advert download confirmation: name, description, icon and background.
 */
public class GDTSpecialDownloadInfo implements java.io.Serializable {
    /**
     * Every field is a String, so instances serialize as they are.
     */
    private String name;
    private String desc;
    private String icon;
    /**
     * bgUrl and icon are separate pictures; either may be null.
     */
    private String bgUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getBgUrl() {
        return bgUrl;
    }

    public void setBgUrl(String bgUrl) {
        this.bgUrl = bgUrl;
    }
}
