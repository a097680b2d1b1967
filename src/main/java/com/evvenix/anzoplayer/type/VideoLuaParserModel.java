package com.evvenix.anzoplayer.type;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MultiVideoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The play addresses a Lua parse script answered: one url per quality, the size and type, and for a
 * video in several files its segments.
 */
public class VideoLuaParserModel extends BaseBean {
    /**
     * Each quality's url can be null when the parser did not return it, so choose among the ones
     * present.
     */
    private String sd_url;
    private String hd_url;
    private String shd_url;
    /**
     * Size and type are strings, so size needs parsing before any arithmetic.
     */
    private String size;
    private String type;
    /**
     * Starts as an empty list, so a video in a single file iterates over nothing; the setter can
     * still put null here.
     */
    private List<MultiVideoBean> multi_mp4_shd = new ArrayList<MultiVideoBean>();

    public String getSd_url() {
        return sd_url;
    }

    public void setSd_url(String sd_url) {
        this.sd_url = sd_url;
    }

    public String getHd_url() {
        return hd_url;
    }

    public void setHd_url(String hd_url) {
        this.hd_url = hd_url;
    }

    public String getShd_url() {
        return shd_url;
    }

    public void setShd_url(String shd_url) {
        this.shd_url = shd_url;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MultiVideoBean> getMulti_mp4_shd() {
        return multi_mp4_shd;
    }

    public void setMulti_mp4_shd(List<MultiVideoBean> multi_mp4_shd) {
        this.multi_mp4_shd = multi_mp4_shd;
    }
}
