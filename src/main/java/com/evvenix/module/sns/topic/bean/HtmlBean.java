/*
 * Plain holder with public mutable fields and no accessors for one content block: text, a type
 * string, image size and address, video address, and images that each carry an optional Drawable.
 */
package com.evvenix.module.sns.topic.bean;

import android.graphics.drawable.Drawable;

import java.util.List;

public class HtmlBean {
    public String dataId;
    public String content;
    public String type;
    public String image_width;
    public String image_height;
    public String image_url;
    public String video_url;

    public List<ImageBean> images;

    public static class ImageBean{
        public Drawable drawable;
        public String width;
        public String height;
        public String url;
    }

}
