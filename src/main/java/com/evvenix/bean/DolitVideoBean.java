package com.evvenix.bean;

/**
 * What a site script parse gives for one video: its play URLs.
 */
public class DolitVideoBean extends BaseBean {
    /**
     * Null until set; check it before reading any quality URL.
     */
    private UrlsBean video_urls;

    public UrlsBean getVideo_urls() {
        return video_urls;
    }

    public void setVideo_urls(UrlsBean video_urls) {
        this.video_urls = video_urls;
    }
}
