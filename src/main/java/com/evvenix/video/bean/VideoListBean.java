package com.evvenix.video.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

/**
 * One item of a video list or search result: a video, topic or news with its covers and counts.
 */
public class VideoListBean extends BaseBean {
    /**
     * Every field is text or a list of text, the counts and flags included.
     */
    private String id;
    private String type;
    private String title;
    private String title_long;
    /**
     * The counts are text. Parse them before adding or comparing, since as strings "9" sorts after
     * "10".
     */
    private String comment_count;
    private String good_count;
    private String publish_time;
    private String create_time;
    /**
     * A flag kept as text, so tests on it must compare strings.
     */
    private String has_video;
    /**
     * Both lists stay null until set, so check before reading their size.
     */
    private List<String> recommend_covers;
    private List<VideoListImgBean> videos;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle_long() {
        return title_long;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    public String getGood_count() {
        return good_count;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public List<String> getRecommend_covers() {
        return recommend_covers;
    }

    public void setRecommend_covers(List<String> recommend_covers) {
        this.recommend_covers = recommend_covers;
    }

    public List<VideoListImgBean> getVideos() {
        return videos;
    }

    public void setVideos(List<VideoListImgBean> videos) {
        this.videos = videos;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
