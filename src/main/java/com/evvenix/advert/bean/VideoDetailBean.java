package com.evvenix.advert.bean;

/**
 * A named video of a material and the address it plays from.
 */
public class VideoDetailBean {

    private String name;
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
