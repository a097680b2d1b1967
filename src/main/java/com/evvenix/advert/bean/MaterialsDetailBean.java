/*
 * Holds one advert material: a show type, a type code, one list per content kind (feeds, HTML,
 * single image, multi image, text, multi text, video) and a source mark. AdvertDao.saveDataLocal
 * uses the type code to choose which list supplies images. It then hashes the JSON of this whole
 * object with AdvertManager.getSHA. As a result, any change to a serialized field, including
 * adding or renaming one, changes the digest stored beside the cached advert.
 */
package com.evvenix.advert.bean;

import java.util.List;

public class MaterialsDetailBean {

    public static final String SHOW_TYPE_LONG_IMAGE = "1";

    /**
     * 展示类型
     */
    private String show_type;


    /**
     * 物料类型
     */
    private String type;

    /**
     * 广告物料
     */
    private List<FeedsDetailBean> feeds;

    /**
     * html代码
     */
    private List<HTMLDetailBean> html;


    private List<ImageDetailBean> img;

    private List<MultiImageDetailBean> multi_img;

    private List<TxtDetailBean> txt;

    private List<MultiTxtDetailBean> multi_txt;

    private List<VideoDetailBean> video;

    private SourceMarkDetail sourceMark;

    public String getShow_type() {
        return show_type;
    }

    public void setShow_type(String show_type) {
        this.show_type = show_type;
    }

    /**
     * saveDataLocal compares this with AdvertManager.MATERIALS_IMAGE, MATERIALS_MULTI_IMAGE and
     * MATERIALS_FEEDS; any other value, or null, yields no image list there.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<FeedsDetailBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<FeedsDetailBean> feeds) {
        this.feeds = feeds;
    }

    public List<HTMLDetailBean> getHtml() {
        return html;
    }

    public void setHtml(List<HTMLDetailBean> html) {
        this.html = html;
    }

    public List<ImageDetailBean> getImg() {
        return img;
    }

    public void setImg(List<ImageDetailBean> img) {
        this.img = img;
    }

    /**
     * For the multi-image type, saveDataLocal uses only the first element's images.
     */
    public List<MultiImageDetailBean> getMulti_img() {
        return multi_img;
    }

    public void setMulti_img(List<MultiImageDetailBean> multi_img) {
        this.multi_img = multi_img;
    }

    public List<TxtDetailBean> getTxt() {
        return txt;
    }

    public void setTxt(List<TxtDetailBean> txt) {
        this.txt = txt;
    }

    public List<MultiTxtDetailBean> getMulti_txt() {
        return multi_txt;
    }

    public void setMulti_txt(List<MultiTxtDetailBean> multi_txt) {
        this.multi_txt = multi_txt;
    }

    public List<VideoDetailBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoDetailBean> video) {
        this.video = video;
    }

    public SourceMarkDetail getSourceMark() {
        return sourceMark;
    }

    public void setSourceMark(SourceMarkDetail sourceMark) {
        this.sourceMark = sourceMark;
    }
}
