/*
 * Holds one topic as shown in list views: identity, author, counts, media lists and flags. Every
 * scalar field is a String, and the list fields are ArrayLists. Fields are filled through setters
 * and read through getters. Only setComment_count changes its input before storing it, and only
 * getRecommendCover derives a value. The Parcelable support carries just the title: writeToParcel
 * writes one string and CREATOR reads it back into a fresh instance, so every other field comes
 * back at its default after unparcelling.
 */
package com.evvenix.viewtemplet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.VideoBean;

import java.util.ArrayList;

/**
 * Extends BaseBean; the id accessors further down override the base ones and use this class's own
 * id field.
 */
public class TopicBean extends BaseBean implements Parcelable {
    /**
     * Rebuilds a TopicBean from a Parcel by reading exactly one string into title. Reads must
     * match writeToParcel in count and order, or values would land in the wrong fields.
     */
    public static final Creator<TopicBean> CREATOR =
            new Creator<TopicBean>() {
                @Override
                public TopicBean createFromParcel(
                        Parcel source) {
                    // A fresh instance has empty lists in the fields initialised below and null
                    // everywhere else, which is the state of every field except title after
                    // unparcelling.
                    TopicBean p = new TopicBean();
                    p.title = (source.readString());
                    return p;
                }

                @Override
                public TopicBean[] newArray(
                        int size) {
                    // Array factory required by Parcelable.Creator; its slots start as null.
                    return new TopicBean[size];
                }
            };

    /** Item id */
    private String id;
    /** Topic id */
    private String topic_id;
    /** Topic title */
    private String title;
    /** Topic long title */
    private String title_long;
    /** Topic UID */
    private String user_id;
    /** User name */
    private String user_name;
    /** User avatar url */
    private String avatar_url;
    private String media_type;
    /** Cover image url */
    private String cover_image_url;
    private String publish_time;
    private String is_up;
    private String status;
    /**
     * Starts as an empty list, so getVideo_image_url returns a non-null list unless a setter
     * stores null.
     */
    private ArrayList<UrlsBean> video_image_url = new ArrayList<UrlsBean>();
    private String content;
    private String type;
    /**
     * Written only through setComment_count, so once set it holds a non-negative decimal string;
     * before that it is null.
     */
    private String comment_count;
    private String image_count;
    private String has_video;
    private String topic_type;
    private String is_lz;
    /**
     * Unlike the other list fields this one starts as null, so callers of getImages must handle
     * null until setImages is called.
     */
    private ArrayList<FeedsBean.FeedsImageBean> images;
    private ArrayList<VideoBean> videos = new ArrayList<VideoBean>();
    private String my_sort;
    /** Topic's cover thumbnail */
    private ArrayList<String> recommend_covers = new ArrayList<String>();
    /**
     * Starts empty like recommend_covers and video_image_url.
     */
    private ArrayList<String> image_urls = new ArrayList<String>();
    private String is_fav;
    private String is_down;
    private String down_count;
    private String is_editor;
    private String service_area_name;
    private String gender;

    private String essence_type;

    private String sticky_type;
    /** 正在推荐时间 */
    private String recommend_time;
    /** 最新回复时间 */
    private String reply_time;

    /**
     * Accepts null; getRecommendCover checks for that case.
     */
    public void setRecommend_covers(
            ArrayList<String> recommend_covers) {
        this.recommend_covers = recommend_covers;
    }

    public String getGender() {
        return gender;
    }

    public String getService_area_name() {
        return service_area_name;

    }

    public void setGender(
            String gender) {
        this.gender = gender;
    }

    public void setService_area_name(
            String service_area_name) {
        this.service_area_name = service_area_name;

    }

    /**
     * Returns the first cover thumbnail, or null when the list is null or empty; for example
     * ["a.jpg", "b.jpg"] gives "a.jpg" and [] gives null.
     */
    public String getRecommendCover() {
        if (recommend_covers == null) {
            return null;
        }
        return recommend_covers.size() > 0 ? recommend_covers.get(0) : null;
    }

    private String square_sticky;
    private String share_url;
    private String good_count;
    private String is_lock;
    private String author;

    public String getSquare_sticky() {
        return square_sticky;
    }

    public void setSquare_sticky(String square_sticky) {
        this.square_sticky = square_sticky;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public ArrayList<String> getRecommend_covers() {
        return recommend_covers;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setSticky_type(String sticky_type) {
        this.sticky_type = sticky_type;
    }

    public void setEssence_type(String essence_type) {
        this.essence_type = essence_type;
    }

    public String getSticky_type() {
        return sticky_type;
    }

    public String getEssence_type() {
        return essence_type;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public void setIs_lz(String is_lz) {
        this.is_lz = is_lz;
    }

    public ArrayList<FeedsBean.FeedsImageBean> getImages() {
        return images;
    }

    public void setImages(ArrayList<FeedsBean.FeedsImageBean> images) {
        this.images = images;
    }

    public String getIs_lz() {
        return is_lz;
    }

    public ArrayList<UrlsBean> getVideo_image_url() {
        return video_image_url;
    }

    public void setVideo_image_url(ArrayList<UrlsBean> video_image_url) {
        this.video_image_url = video_image_url;
    }

    public ArrayList<VideoBean> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<VideoBean> videos) {
        this.videos = videos;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setIs_fav(String is_fav) {
        this.is_fav = is_fav;
    }

    public void setIs_down(String is_down) {
        this.is_down = is_down;
    }

    public void setDown_count(String down_count) {
        this.down_count = down_count;
    }

    public String getIs_fav() {
        return is_fav;
    }

    public String getIs_down() {
        return is_down;
    }

    public String getDown_count() {
        return down_count;
    }

    public void setIs_editor(String is_editor) {
        this.is_editor = is_editor;
    }

    public String getIs_editor() {
        return is_editor;
    }

    /**
     * Static accessor for the same CREATOR instance used by the Parcelable machinery.
     */
    public static Creator<TopicBean> getCreator() {
        return CREATOR;
    }

    public ArrayList<String> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(ArrayList<String> image_urls) {
        this.image_urls = image_urls;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getIs_up() {
        return is_up;
    }

    public String getStatus() {
        return status;
    }

    public String getContent() {
        return content;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getImage_count() {
        return image_count;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    /**
     * Writes the same avatar_url field as setAvatar_url, so whichever of the two runs last wins.
     */
    public void setAvater_url(String avaterUrl) {
        this.avatar_url = avaterUrl;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getReply_time() {
        return reply_time;
    }

    public void setReply_time(String reply_time) {
        this.reply_time = reply_time;
    }

    public String getRecommend_time() {
        return recommend_time;
    }

    public void setRecommend_time(String recommend_time) {
        this.recommend_time = recommend_time;
    }

    public void setIs_up(String is_up) {
        this.is_up = is_up;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Normalises the count before storing it, so readers of getComment_count always see a
     * non-negative integer string once this has run.
     */
    public void setComment_count(String comment_count) {
        int count = 0;
        try {
            // Integer.parseInt throws NumberFormatException for null, non-numeric or
            // out-of-int-range text; the empty catch then leaves count at 0.
            count = Integer.parseInt(comment_count);
        } catch (Exception e) {}
        // Negatives are clamped to zero: "12" stores "12", "-3" stores "0", "abc" stores "0" and
        // "99999999999" stores "0".
        this.comment_count = String.valueOf(count < 0 ? 0 : count);
    }

    public void setImage_count(String image_count) {
        this.image_count = image_count;
    }

    /**
     * Overrides the BaseBean getter; the value comes from this class's private id, set by the
     * overriding setId below.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(
            String id) {
        this.id = id;
    }

    public void setUser_id(
            String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(
            String title) {
        this.title = title;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(
            String media_type) {
        this.media_type = media_type;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(
            String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getMy_sort() {
        return my_sort;
    }

    public void setMy_sort(
            String my_sort) {
        this.my_sort = my_sort;
    }

    public String getType() {
        return type;
    }

    public void setType(
            String type) {
        this.type = type;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(
            String has_video) {
        this.has_video = has_video;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(
            Parcel dest,
            int flags) {
        // Only title goes into the parcel; any field added here must also be read, in the same
        // position, in CREATOR.createFromParcel.
        dest.writeString(title);
    }

    public String getTitle_long() {
        return title_long;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

}
