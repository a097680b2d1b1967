package com.evvenix.model;

import android.graphics.Bitmap;

/**
 * What is shared: title and its link, text, link, picture (URL, file or bitmap) and the site it comes from.
 */
public class ShareContentModel {
    private String title;
    /**
     * The link behind the title, kept apart from url.
     */
    private String titleUrl;
    private String text;
    private String url;
    /**
     * The picture can be given three ways: a network address, a local file path or a bitmap in
     * memory.
     */
    private String imageUrl;
    private String imagePath;
    /**
     * Held in memory, so a model that keeps its bitmap also keeps the bitmap's pixels alive.
     */
    private Bitmap shareBitmap;
    /**
     * site and siteUrl name where the shared content comes from.
     */
    private String site;
    private String siteUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitleUrl() {
        return titleUrl;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }
}
