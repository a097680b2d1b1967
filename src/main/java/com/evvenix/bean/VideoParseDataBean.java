package com.evvenix.bean;

/**
 * Data of a video parse reply.
 */
public class VideoParseDataBean {
    /**
     * Holds the parsed video. It is null until set, like every field here.
     */
    private VideoBean videoInfo;

    public VideoBean getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoBean videoInfo) {
        this.videoInfo = videoInfo;
    }
}
