/*
 * Holds one room record as eighteen String fields with plain getters and setters and no other
 * logic, and is the single data object of RoomInfoListBean. RoomsListDetailBean declares the same
 * eighteen fields with the same accessors. A field added or renamed in one class is not carried
 * into the other, and any copying between them has to be done field by field.
 */
package com.evvenix.videoLive.bean;

import com.evvenix.bean.BaseBean;

public class RoomInfoBean extends BaseBean{

    private String  room_id;
    /**
     * source_room_id is kept apart from room_id with no link between them, so setting one never
     * changes the other.
     */
    private String  source_room_id;
    private String  anchor;
    private String  title;
    /**
     * live_url and hls_url are stored side by side. Nothing here chooses between them or checks
     * that either is present, so code that plays a room must handle null for each.
     */
    private String  live_url;
    private String  hls_url;
    private String  room_cover;
    /**
     * star_anchor is also a String, so any flag meaning it carries has to be read by comparing
     * text.
     */
    private String  star_anchor;
    private String  anchor_description;
    private String  honor_history;
    private String  anchor_head_cover;
    /**
     * source_anchor_head_cover and anchor_head_cover are independent, so either can be set while
     * the other stays null.
     */
    private String  source_anchor_head_cover;
    /**
     * The watch counts and subscribe values are all text. A caller that totals mobile, platform
     * and self counts must parse each one first, since joining the Strings "12" and "3" gives
     * "123" rather than 15.
     */
    private String  mobile_watch_count;
    private String  mobile_subscribe;
    /**
     * live_status is free text, and this class defines and checks no status values.
     */
    private String  live_status;
    private String  platform_watch_count;
    private String  self_watch_count;
    private String  self_subscribe;

    public String getRoom_id() {
        return room_id;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public String getSource_room_id() {
        return source_room_id;
    }

    public void setSource_room_id(String source_room_id) {
        this.source_room_id = source_room_id;
    }

    public String getAnchor() {
        return anchor;
    }

    public void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
    }

    public String getStar_anchor() {
        return star_anchor;
    }

    public void setStar_anchor(String star_anchor) {
        this.star_anchor = star_anchor;
    }

    public String getAnchor_description() {
        return anchor_description;
    }

    public void setAnchor_description(String anchor_description) {
        this.anchor_description = anchor_description;
    }

    public String getHonor_history() {
        return honor_history;
    }

    public void setHonor_history(String honor_history) {
        this.honor_history = honor_history;
    }

    public String getAnchor_head_cover() {
        return anchor_head_cover;
    }

    public void setAnchor_head_cover(String anchor_head_cover) {
        this.anchor_head_cover = anchor_head_cover;
    }

    public String getSource_anchor_head_cover() {
        return source_anchor_head_cover;
    }

    public void setSource_anchor_head_cover(String source_anchor_head_cover) {
        this.source_anchor_head_cover = source_anchor_head_cover;
    }

    public String getMobile_watch_count() {
        return mobile_watch_count;
    }

    public void setMobile_watch_count(String mobile_watch_count) {
        this.mobile_watch_count = mobile_watch_count;
    }

    public String getMobile_subscribe() {
        return mobile_subscribe;
    }

    public void setMobile_subscribe(String mobile_subscribe) {
        this.mobile_subscribe = mobile_subscribe;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getPlatform_watch_count() {
        return platform_watch_count;
    }

    public void setPlatform_watch_count(String platform_watch_count) {
        this.platform_watch_count = platform_watch_count;
    }

    public String getSelf_watch_count() {
        return self_watch_count;
    }

    public void setSelf_watch_count(String self_watch_count) {
        this.self_watch_count = self_watch_count;
    }

    public String getSelf_subscribe() {
        return self_subscribe;
    }

    public void setSelf_subscribe(String self_subscribe) {
        this.self_subscribe = self_subscribe;
    }
}
