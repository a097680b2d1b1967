package com.evvenix.videoLive.bean;

/**
 * Answer of a follow/unfollow: the room's follow state afterwards ("1" followed, "0" not).
 */
public class FocusedRoomInfoBean {
    /**
     * Null if the answer lacked the field; a null matches neither "1" nor "0".
     */
    private String is_focus;

    public String getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }
}
