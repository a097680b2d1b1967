package com.evvenix.video.bean;

/**
 * A cover picture of a video list item.
 */
public class VideoListImgBean {
    /**
     * Null until set; the string is passed on with no check of its form.
     */
    private String image_url;

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }
}
