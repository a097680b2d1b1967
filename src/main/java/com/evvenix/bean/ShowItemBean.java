package com.evvenix.bean;

/**
 * One name/value row of a template message.
 */
public class ShowItemBean {
    /**
     * name is the label of the row and value its text; either may be null.
     */
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
