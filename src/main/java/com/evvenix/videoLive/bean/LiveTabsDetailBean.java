package com.evvenix.videoLive.bean;

/**
 * A tab of the live rooms page; is_recommend 1 marks the recommended tab.
 */
public class LiveTabsDetailBean {
    private int id;
    private String tag_name;
    /**
     * An int defaulting to 0, so a tab that lacks the field does not read as the recommended one.
     */
    private int is_recommend;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }
}
