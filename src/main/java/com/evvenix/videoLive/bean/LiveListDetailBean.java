package com.evvenix.videoLive.bean;

/**
 * A live room in a room list: title, anchor, cover, platform tag and popularity.
 */
public class LiveListDetailBean {
    /**
     * An int, so a missing id reads as 0 rather than null and can't be told apart from a real 0.
     */
    private int id;
    private String title;
    private String anchor_name;
    private String cover_url;
    private String plat_form_img;
    /**
     * A string; sorting by popularity needs parsing first, since as text "900" sorts after "1200".
     */
    private String hot;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getPlat_form_img() {
        return plat_form_img;
    }

    public void setPlat_form_img(String plat_form_img) {
        this.plat_form_img = plat_form_img;
    }

    public String getHot() {
        return hot;
    }

    public void setHot(String hot) {
        this.hot = hot;
    }
}
