package com.evvenix.bean;

/**
 * Reply of the video parse call.
 */
public class VideoParseBean extends BaseBean {
    /**
     * Null until set, so check it before reading videoInfo.
     */
    private VideoParseDataBean data;

    public VideoParseDataBean getData() {
        return data;
    }

    public void setData(VideoParseDataBean data) {
        this.data = data;
    }
}
