package com.evvenix.module.sns.topic.bean;

/** Payload of FocusedRoomBean: whether the user follows the live room ("1") or not ("0"). */
public class FocusedRoomInfoBean {
    /**
     * A string flag; compare it with "1" rather than parsing it.
     */
    private String is_focus;
    private String is_remind;

    public String getIs_focus() {
        return is_focus;
    }

    public void setIs_focus(String is_focus) {
        this.is_focus = is_focus;
    }

    public String getIs_remind() {
        return is_remind;
    }

    public void setIs_remind(String is_remind) {
        this.is_remind = is_remind;
    }
}
