package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

/**
 * A sub-tag (collection) of a video tag.
 */
public class VideoSubTagBean extends BaseBean {
    private String id;
    private String name;
    /**
     * May be null when no extra info was set; getExinfo hands back this same object, not a copy.
     */
    private VideoSubTagExinfoBean exinfo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public VideoSubTagExinfoBean getExinfo() {
        return exinfo;
    }

    public void setExinfo(VideoSubTagExinfoBean exinfo) {
        this.exinfo = exinfo;
    }
}
