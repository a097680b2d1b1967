package com.evvenix.videoLive.bean;

/**
 * Whether the user follows a room now ("1" yes, "0" no).
 */
public class FocuseStateInfoBean {
    /**
     * A string, so test it against "1" as text, not as a number.
     */
    private String is_focus;

    public String getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }
}
