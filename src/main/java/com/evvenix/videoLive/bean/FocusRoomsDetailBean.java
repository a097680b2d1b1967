/*
 * Holds one detail record as twelve String fields, each with a plain getter and setter and no
 * other logic, and is the element type of the list in FocusRoomsListBean. Nothing is parsed,
 * checked or defaulted, so a field stays null until its setter runs.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

public class FocusRoomsDetailBean extends BaseBean {

    /**
     * is_focus and is_remind are Strings, not booleans, so callers compare text rather than test a
     * flag, and no set of allowed values is enforced here.
     */
    private String    is_focus;
    private String    is_remind;
    private String    room_id;
    private String    user_id;
    private String    anchor_name;
    private String    anchor_head_cover;
    private String    acchor_head_id;
    private String    live_status;
    /**
     * Both watch counts are text, so a caller that adds or compares them must parse each and
     * handle null or non-numeric values itself.
     */
    private String    mobile_watch_count;
    private String    platform_watch_count;
    private String    room_cover;
    private String    room_name;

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

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnchor_name() {
        return anchor_name;
    }

    public void setAnchor_name(String anchor_name) {
        this.anchor_name = anchor_name;
    }

    public String getAnchor_head_cover() {
        return anchor_head_cover;
    }

    public void setAnchor_head_cover(String anchor_head_cover) {
        this.anchor_head_cover = anchor_head_cover;
    }

    /**
     * The accessor names follow the field spelling acchor_head_id exactly, so renaming the field
     * means renaming this getter, its setter and every caller.
     */
    public String getAcchor_head_id() {
        return acchor_head_id;
    }

    public void setAcchor_head_id(String acchor_head_id) {
        this.acchor_head_id = acchor_head_id;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getMobile_watch_count() {
        return mobile_watch_count;
    }

    public void setMobile_watch_count(String mobile_watch_count) {
        this.mobile_watch_count = mobile_watch_count;
    }

    public String getPlatform_watch_count() {
        return platform_watch_count;
    }

    public void setPlatform_watch_count(String platform_watch_count) {
        this.platform_watch_count = platform_watch_count;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public String getRoom_name() {
        return room_name;
    }

    public void setRoom_name(String room_name) {
        this.room_name = room_name;
    }
}
