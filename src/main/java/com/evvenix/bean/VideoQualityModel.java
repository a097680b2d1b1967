/*
 * Holds one video quality label with its list of WQVideoModel entries, turns the label into a
 * display title, and checks it against the quality chosen in SettingUtils.
 */
package com.evvenix.bean;

import android.text.TextUtils;

import com.evvenix.base.SettingUtils;

import java.util.ArrayList;

/**
 * 视频文件实体
 */
public class VideoQualityModel {
    private String mQuality;
    /**
     * Starts as an empty list; the getter returns this same list, so callers who add to it change
     * this model.
     */
    private ArrayList<WQVideoModel> videoLineUrls = new ArrayList<WQVideoModel>();
    // 是否是默认选中质量
    private boolean mIsDefaultQuality = false;

    public VideoQualityModel(String quality) {
        mQuality = quality;
    }

    public String getQuality() {
        return mQuality;
    }

    /**
     * Calls equals on mQuality, so it must not be null here; "sd" and any label other than "hd" or
     * "shd" get the same title.
     */
    public String getQualityTitle() {
        if (mQuality.equals("sd")) {
            return "标清";
        } else if (mQuality.equals("hd")) {
            return "高清";
        } else if (mQuality.equals("shd")) {
            return "超清";
        } else {
            return "标清";
        }
    }

    public void setQuality(String mQuality) {
        this.mQuality = mQuality;
    }

    public ArrayList<WQVideoModel> getVideoLineUrls() {
        return videoLineUrls;
    }

    public void setVideoLineUrls(ArrayList<WQVideoModel> videoLineUrls) {
        this.videoLineUrls = videoLineUrls;
    }

    public boolean isDefaultQuality() {
        // A null or empty label returns false before the setting is consulted.
        if (TextUtils.isEmpty(mQuality)) {
            return false;
        }

        // The setting is asked on each call; equals is case-sensitive, so "HD" does not match
        // "hd".
        if (mQuality.equals(SettingUtils.getDefaultQuality())) {
            return true;
        }

        return false;
    }

}
