package com.evvenix.advert.bean;

/**
 * A named picture of a material, e.g. "图片" or "头像".
 */
public class ImageDetailBean {

    private String name;
    private String url;
    /**
     * Width and height are strings, so they need parsing before any size arithmetic; they can be
     * null.
     */
    private String width;
    private String height;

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

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
