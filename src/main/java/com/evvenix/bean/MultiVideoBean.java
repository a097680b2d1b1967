package com.evvenix.bean;

/**
 * One part of a video that is played as several files.
 */
public class MultiVideoBean implements java.io.Serializable {
    /**
     * Serializable because UrlsBean writes its part lists with writeSerializable.
     */
    private String url;
    /**
     * seconds and bytes are text; parse them before doing arithmetic.
     */
    private String seconds;
    private String bytes;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSeconds() {
        return seconds;
    }

    public void setSeconds(String seconds) {
        this.seconds = seconds;
    }

    public String getBytes() {
        return bytes;
    }

    public void setBytes(String bytes) {
        this.bytes = bytes;
    }
}
