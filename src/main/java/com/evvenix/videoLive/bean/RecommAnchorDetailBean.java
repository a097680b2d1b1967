package com.evvenix.videoLive.bean;

/**
 * A recommended anchor: live_status 1 is on show; focused is the user's choice on the page.
 */
public class RecommAnchorDetailBean {
    private int id;
    private String anchor_name;
    private String anchor_avatar;
    private String room_title;
    /**
     * An int defaulting to 0, which reads as not on show when the field is absent.
     */
    private int live_status;
    /**
     * A plain boolean, false until set and written only through setFocused.
     */
    private boolean focused;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getAnchor_avatar() {
        return anchor_avatar;
    }

    public void setAnchor_avatar(String anchor_avatar) {
        this.anchor_avatar = anchor_avatar;
    }

    public String getRoom_title() {
        return room_title;
    }

    public void setRoom_title(String room_title) {
        this.room_title = room_title;
    }

    public int getLive_status() {
        return live_status;
    }

    public void setLive_status(int live_status) {
        this.live_status = live_status;
    }

    public boolean isFocused() {
        return focused;
    }

    public void setFocused(boolean focused) {
        this.focused = focused;
    }
}
