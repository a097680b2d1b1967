package com.evvenix.bean;

/**
 * A video: its page and play URLs and how the client gets the stream (use_backend_url 1: the server's URLs, 0: the client parses source_url).
 */
public class VideoBean extends BaseBean {
    private String title;
    private String image_url;
    private String source_url;
    /**
     * video_urls and video_sizes stay null until set. Check them before reading a quality.
     */
    private UrlsBean video_urls;
    private UrlsSizeBean video_sizes;
    /**
     * 1 means play the URLs in video_urls, and 0 means the client parses source_url. No other
     * value is checked or rejected here.
     */
    private int use_backend_url;
    /**
     * is_live, parse_type and video_length are plain strings, not a boolean or numbers. Whoever
     * reads them has to parse or compare them.
     */
    private String is_live;
    private String parse_type;
    private String video_length;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getSource_url() {
        return source_url;
    }

    public void setSource_url(String source_url) {
        this.source_url = source_url;
    }

    public UrlsBean getVideo_urls() {
        return video_urls;
    }

    public void setVideo_urls(UrlsBean video_urls) {
        this.video_urls = video_urls;
    }

    public UrlsSizeBean getVideo_sizes() {
        return video_sizes;
    }

    public void setVideo_sizes(UrlsSizeBean video_sizes) {
        this.video_sizes = video_sizes;
    }

    public int getUse_backend_url() {
        return use_backend_url;
    }

    public void setUse_backend_url(int use_backend_url) {
        this.use_backend_url = use_backend_url;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getParse_type() {
        return parse_type;
    }

    public void setParse_type(String parse_type) {
        this.parse_type = parse_type;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }
}
