package com.evvenix.advert.bean;

/**
 * An HTML material: its name and its content.
 */
public class HTMLDetailBean {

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
