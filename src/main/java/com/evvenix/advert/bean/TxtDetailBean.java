package com.evvenix.advert.bean;

/**
 * A named text of a material, e.g. "标题".
 */
public class TxtDetailBean {

    /**
     * Several texts share one list, so the name is what tells them apart.
     */
    private String name;
    private String content;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
