package com.evvenix.bean;

/**
 * Link of a message: the text shown, the target type and its data.
 */
public class LinkBean {
    private String text;
    /**
     * type decides how data is read; text is only what is shown.
     */
    private String type;
    private String data;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
