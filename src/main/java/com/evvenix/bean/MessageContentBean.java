package com.evvenix.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Body of a template message.
 */
public class MessageContentBean {
    private String type;
    /**
     * time is text as the reply gives it.
     */
    private String time;
    private String text;
    private String notice;
    /**
     * No initial value, so show_items may be null; rows keep their list order.
     */
    private ArrayList<ShowItemBean> show_items;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public ArrayList<ShowItemBean> getShow_items() {
        return show_items;
    }

    public void setShow_items(ArrayList<ShowItemBean> show_items) {
        this.show_items = show_items;
    }
}
