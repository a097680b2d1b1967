/*
 * Mutable holder for a platform string, a second name string and an int icon value, read and
 * written only through plain getters and setters that do no checks or conversion.
 */
package com.evvenix.model;

public class PlatformDetailBean {

    private String platform;
    private String     nameCh;
    private int        platformIcon;

    public int getPlatformIcon() {
        return platformIcon;
    }

    public void setPlatformIcon(int platformIcon) {
        this.platformIcon = platformIcon;
    }


    public String getNameCh() {
        return nameCh;
    }

    public void setNameCh(String nameCh) {
        this.nameCh = nameCh;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

}
