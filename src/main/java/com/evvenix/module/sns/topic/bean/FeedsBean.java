/*
 * Holds one feed post: the author's profile fields, the post text, its counters, attached images,
 * linked topics and bound game info, plus a few recommendation and follow fields. Almost every
 * value is kept as the raw string or int it was set with. Only the like and pinned flags are
 * turned into booleans, by comparing the stored string with "1". The image and topic-relation
 * lists are created on first read when null, so their getters never return null. The two nested
 * classes each describe one linked topic or one image.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.GameBindDataBean;

import java.util.ArrayList;

/**
 * Extends BaseBean and overrides its id getter and setter, which use the post id field declared
 * here.
 */
public class FeedsBean extends BaseBean {
    private String id; //帖子ID
    private String user_id; //用户ID
    private String gender; // 用户性别 0：未设置 1：男 2：女
    private String user_name; //用户昵称
    private String avatar_url; //头像地址
    /**
     * Stored as an int and returned unchanged; nothing here maps its values to titles.
     */
    private int certification_title;
    private String service_area_name; //服务器名称
    private String publish_time; //发布时间
    /**
     * Kept as the raw string and read through isUp, which treats only "1" as liked.
     */
    private String is_up; //是否点赞过
    private String sort; //排序时间
    private String content; //帖子内容
    private String good_count; //点赞数量
    private String comment_count; //评论数量
    private String image_count; //图片数量
    private ArrayList<FeedsImageBean> images; //图片内容
    /**
     * A boolean field whose accessors are named isAdvert and setAdvert, unlike the underscore
     * names of the other fields.
     */
    private boolean isAdvert;//是否是广告贴
    private String tag_desc;
    private String fans;
    /**
     * Separate from the status field further down; the two are read and set independently.
     */
    private int is_attention;
    private String is_vip;
    // 游戏信息
    private GameBindDataBean gameBindInfo;

    /**
     * Starts as an empty list, but setDynamic_topic_relations can replace it with null, which is
     * why its getter checks again.
     */
    private ArrayList<TopicRelationBean> dynamic_topic_relations = new ArrayList<TopicRelationBean>();

    /**
     * Read through isSticky; there is no getter for the raw string.
     */
    private String sticky_type;// "1"：置顶

    // 用户头像框id
    private String userLogoFrameId;

    public String getTag_desc() {
        return tag_desc;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    @Override
    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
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

    public boolean isUp() {
        // The constant is on the left, so a null field gives false instead of throwing; "0", "", "
        // 1" and null all count as not liked.
        if ("1".equals(is_up)) {
            return true;
        }
        return false;
    }

    public boolean isSticky() {
        // Same test as isUp: only the exact string "1" marks the post as pinned, and null is
        // simply false.
        if ("1".equals(sticky_type)) {
            return true;
        }
        return false;
    }

    public void setSticky_type(String sticky_type) {
        this.sticky_type = sticky_type;
    }

    public String getSort() {
        return sort;
    }

    public String getContent() {
        return content;
    }

    public String getGood_count() {
        return good_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getImage_count() {
        return image_count;
    }

    public ArrayList<FeedsImageBean> getImages() {
        // A null list (never set, or set to null) is replaced by a new empty list and stored.
        // Items a caller adds to the returned list therefore stay on this bean, and later calls
        // return the same instance.
        if (images == null) {
            images = new ArrayList<FeedsImageBean>();
        }
        return images;
    }

    public boolean isAdvert() {
        return isAdvert;
    }

    public void setAdvert(boolean isAdvert) {
        this.isAdvert = isAdvert;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public int getCertification_title() {
        return certification_title;
    }

    public void setCertification_title(int certification_title) {
        this.certification_title = certification_title;
    }

    public String getService_area_name() {
        return service_area_name;
    }

    public void setService_area_name(String service_area_name) {
        this.service_area_name = service_area_name;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    public void setIs_up(String is_up) {
        this.is_up = is_up;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGood_count(String good_count) {
        this.good_count = good_count;
    }

    public void setComment_count(String comment_count) {
        this.comment_count = comment_count;
    }

    /**
     * Follow state kept as an int; the values 0, 1 and 2 listed beside it are not checked anywhere
     * here.
     */
    private int status; //	关注状态，0：未关注，1：已关注，2：互相关注

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private String recommend_reason; //推荐理由
    private int is_recommend; //是否推荐，0：未推荐，1：推荐

    public String getUserLogoFrameId() {
        return userLogoFrameId;
    }

    public void setUserLogoFrameId(String userLogoFrameId) {
        this.userLogoFrameId = userLogoFrameId;
    }

    public String getRecommend_reason() {
        return recommend_reason;
    }

    public void setRecommend_reason(String recommend_reason) {
        this.recommend_reason = recommend_reason;
    }

    public int getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(int is_recommend) {
        this.is_recommend = is_recommend;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public int getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(int is_attention) {
        this.is_attention = is_attention;
    }

    public void setImage_count(String image_count) {
        this.image_count = image_count;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setImages(ArrayList<FeedsImageBean> images) {
        this.images = images;
    }
    public GameBindDataBean getGameBindInfo() {
        return gameBindInfo;
    }

    public void setGameBindInfo(GameBindDataBean gameBindInfo) {
        this.gameBindInfo = gameBindInfo;
    }

    public ArrayList<TopicRelationBean> getDynamic_topic_relations() {
        // Same lazy creation as getImages: a null list becomes a stored empty list, so callers can
        // iterate or add without a null check.
        if(dynamic_topic_relations == null) {
            dynamic_topic_relations = new ArrayList<TopicRelationBean>();
        }
        return dynamic_topic_relations;
    }

    public void setDynamic_topic_relations(ArrayList<TopicRelationBean> dynamic_topic_relations) {
        this.dynamic_topic_relations = dynamic_topic_relations;
    }

    /**
     * One topic linked to the post, holding only an id and a title.
     */
    public static class TopicRelationBean {
        private String id;
        private String title;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Width and height are strings and are never parsed here, so callers that size an image view
     * must convert them and handle missing values themselves.
     */
    public static class FeedsImageBean { //图片实体
        private String id;
        private String width; //	图片宽度
        private String height; //	图片高度
        private String url; //	原图地址
        private String small_url; //	小图地址

        public String getId() {
            return id;
        }

        public String getWidth() {
            return width;
        }

        public String getHeight() {
            return height;
        }

        public String getUrl() {
            return url;
        }

        public String getSmall_url() {
            return small_url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public void setHeight(String height) {
            this.height = height;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setSmall_url(String small_url) {
            this.small_url = small_url;
        }
    }

}
