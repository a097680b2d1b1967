package com.evvenix.videoLive.bean;

/**
 * An anchor the user follows: the room, its covers, popularity and whether the user wants a reminder (is_remind 1).
 */
public class MyAnchorsDetailBean {
    /**
     * The room is keyed by room_id here, not by id as in LiveListDetailBean; it is 0 when unset.
     */
    private int room_id;
    private String title;
    private String anchor_name;
    private String anchor_avatar;
    private String room_cover;
    /**
     * The platform's cover, kept apart from room_cover; either may be null, and neither falls back
     * to the other.
     */
    private String platform_cover;
    private String hot;
    /**
     * An int defaulting to 0, so a missing value reads as no reminder.
     */
    private int is_remind;

    public int getRoom_id() {
        return room_id;
    }

    public void setRoom_id(int room_id) {
        this.room_id = room_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public String getPlatform_cover() {
        return platform_cover;
    }

    public void setPlatform_cover(String platform_cover) {
        this.platform_cover = platform_cover;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public int getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(int is_remind) {
        this.is_remind = is_remind;
    }
}
