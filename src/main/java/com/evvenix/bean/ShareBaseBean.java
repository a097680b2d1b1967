package com.evvenix.bean;

/**
 * What a web page asks to share: title, long title, description, link and picture.
 */
public class ShareBaseBean extends BaseBean {
    private String title;
    /**
     * title_long is a separate field; title is not derived from it.
     */
    private String title_long;
    private String desc;
    private String url;
    /**
     * imgLink is camel case, unlike the other fields; use the name as it stands.
     */
    private String imgLink;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_long() {
        return title_long;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgLink() {
        return imgLink;
    }

    public void setImgLink(String imgLink) {
        this.imgLink = imgLink;
    }
}
