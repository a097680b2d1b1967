package com.evvenix.videoLive.bean;

/**
 * Details of an anchor's room: name, avatar, description and announcement.
 */
public class RoomDetailsBean {
    /**
     * All four fields stay null until set, so a view showing them has to cope with null text.
     */
    private String anchor_name;
    private String anchor_avatar;
    private String anchor_description;
    /**
     * Kept as one string; any line breaks in it are left as they are.
     */
    private String announcement;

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

    public String getAnchor_description() {
        return anchor_description;
    }

    public void setAnchor_description(String anchor_description) {
        this.anchor_description = anchor_description;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }
}
