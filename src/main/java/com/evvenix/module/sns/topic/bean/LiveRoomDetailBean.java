package com.evvenix.module.sns.topic.bean;

/** Payload of LiveRoomBaseBean: one live room. */
public class LiveRoomDetailBean {
    /**
     * Every field is a string except use_backend_url. Numeric values such as hot must be parsed
     * before comparing.
     */
    private String id;
    private String topic_id;
    private String title;
    private String room_cover;
    private String anchor_name;
    private String anchor_avatar;
    private String anchor_description;
    private String announcement;
    private String hot;
    private String live_type;
    private String live_status;
    /**
     * Two play addresses come with a room: an H5 page and an HLS stream.
     */
    private String h5_url;
    private String hls_url;
    /**
     * An int flag, unlike the string fields beside it.
     */
    private int use_backend_url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRoom_cover() {
        return room_cover;
    }

    public void setRoom_cover(String room_cover) {
        this.room_cover = room_cover;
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

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }

    public String getLive_type() {
        return live_type;
    }

    public void setLive_type(String live_type) {
        this.live_type = live_type;
    }

    public String getLive_status() {
        return live_status;
    }

    public void setLive_status(String live_status) {
        this.live_status = live_status;
    }

    public String getH5_url() {
        return h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }

    public String getHls_url() {
        return hls_url;
    }

    public void setHls_url(String hls_url) {
        this.hls_url = hls_url;
    }

    public int getUse_backend_url() {
        return use_backend_url;
    }

    public void setUse_backend_url(int use_backend_url) {
        this.use_backend_url = use_backend_url;
    }
}
