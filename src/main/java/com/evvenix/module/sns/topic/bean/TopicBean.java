/*
 * Represents one topic post as received from the payload and lets Android components pass it to
 * each other as a Parcelable. Most fields are strings kept exactly as received; a few getters
 * derive values: the first recommend cover, a lazily created images list, and a comment count
 * clamped to a non-negative number. The parcel constructor reads fields in exactly the order
 * writeToParcel writes them, so a new parcelled field must go at the same position in both
 * methods. The redirect, tag, ad and certification fields, title included, are neither written nor
 * read, so after a parcel round trip they are null, or 0 for the ints.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.GameBindDataBean;
import com.evvenix.bean.UrlsBean;
import com.evvenix.bean.VideoBean;

import java.util.ArrayList;

public class TopicBean extends BaseBean implements Parcelable {
    /**
     * Returned through the getId and setId overrides of BaseBean.
     */
    private String id;
    private String type;
    private String title;
    private String user_name;
    private String avatar_url;
    private String publish_time;
    private String reply_time;
    private String recommend_time;
    private String media_type;
    private String cover_image_url;
    private String author;
    private String my_sort;
    private String user_id;
    private String title_long;
    private String share_url;
    /**
     * The flags here and below stay raw strings, with no boolean getter, so each caller compares
     * the values itself.
     */
    private String is_up;
    private String is_lock;//是否锁贴
    private String is_fav;//是否收藏过
    private String is_down;
    private String status;
    private String content;
    /**
     * Counts are kept as strings; only comment_count is normalised, and only when it is assigned
     * through setComment_count.
     */
    private String good_count;
    private String down_count;
    private String comment_count;
    private String image_count;
    private String sticky_type;
    private String essence_type;
    private String square_sticky;
    private String is_editor;
    private String topic_type;
    private String is_lz;// lz：楼主
    private String topic_id;
    private String is_vip;//是否是会员
    private String userLogoFrameId;//个人中心装扮id
    private String has_video;
    private String gender;
    private String service_area_name;
    private String is_bet;
    private String bet_count;//竞猜选手数
    private String bet_status;
    private String zref;
    private String zscr;
    private String zul;
    private String zwnref;
    private String zdelay;
    private String zwua;

    /**
     * The five lists start empty, so a freshly built bean returns empty lists rather than null;
     * setters and parcel reads can still replace them with null.
     */
    private ArrayList<UrlsBean> video_image_url = new ArrayList<>();//视频的封面
    private ArrayList<String> image_urls = new ArrayList<>();
    private ArrayList<VideoBean> videos = new ArrayList<>();//视频地址
    private ArrayList<String> recommend_covers = new ArrayList<>();
    private ArrayList<String> recommend_banner_covers = new ArrayList<>(); //推荐位中的封面图

    private GameBindDataBean gameBindInfo; //绑定游戏内容
    /**
     * Not initialised at declaration; getImages creates it on demand.
     */
    private ArrayList<FeedsBean.FeedsImageBean> images;
    private AuthorDetail author_detail;// 作者信息
    private String certification_describes;//认证的名称
    /**
     * An int that stays 0 until set and is not carried through a parcel.
     */
    private int certification_title;//认证的状态
    private String video_length;//视频播放时长

    /**
     * The getter comes before its field, which Java allows because members may be declared in any
     * order.
     */
    public String getRedirect_type() {
        return redirect_type;
    }

    /**
     * 下面两个字段为跳转方式
     */
    private String redirect_type;

    public void setRedirect_type(String redirect_type) {
        this.redirect_type = redirect_type;
    }

    public String getRedirect_data() {
        return redirect_data;
    }

    public void setRedirect_data(String redirect_data) {
        this.redirect_data = redirect_data;
    }

    /**
     * Like redirect_type, it is not written to the parcel, so a bean rebuilt from one has it as
     * null.
     */
    private String redirect_data;

    private String tag_desc;

    public String getTag_desc() {
        return tag_desc;
    }

    public void setTag_desc(String tag_desc) {
        this.tag_desc = tag_desc;
    }

    public String getVideo_length() {
        return video_length;
    }

    public void setVideo_length(String video_length) {
        this.video_length = video_length;
    }

    /**
     * Defaults to 0 and, with adSource and adSourceType, is left out of the parcel.
     */
    private int adPos;//广告位置
    private String adSource;//广告来源

    public int getAdPos() {
        return adPos;
    }

    public void setAdPos(int adPos) {
        this.adPos = adPos;
    }

    public String getAdSource() {
        return adSource;
    }

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public String getAdSourceType() {
        return adSourceType;
    }

    public void setAdSourceType(String adSourceType) {
        this.adSourceType = adSourceType;
    }

    private String adSourceType;

    /**
     * Leaves every field at its default except the five lists that are initialised at declaration.
     */
    public TopicBean() {

    }

    /**
     * Reads values in the same order writeToParcel writes them; since a parcel has no field names,
     * one read out of place would shift every later field, for example putting userLogoFrameId's
     * value into publish_time.
     */
    protected TopicBean(Parcel in) {
        id = in.readString();
        type = in.readString();
        title = in.readString();
        title_long = in.readString();
        user_name = in.readString();
        avatar_url = in.readString();
        is_vip = in.readString();
        // Read eighth, right after is_vip, matching its position in writeToParcel.
        userLogoFrameId=in.readString();
        publish_time = in.readString();
        reply_time = in.readString();
        gender = in.readString();
        service_area_name = in.readString();
        author = in.readString();
        recommend_time = in.readString();
        media_type = in.readString();
        cover_image_url = in.readString();
        my_sort = in.readString();
        user_id = in.readString();
        share_url = in.readString();
        is_up = in.readString();
        is_lock = in.readString();
        is_fav = in.readString();
        is_down = in.readString();
        status = in.readString();
        content = in.readString();
        good_count = in.readString();
        down_count = in.readString();
        comment_count = in.readString();
        image_count = in.readString();
        sticky_type = in.readString();
        essence_type = in.readString();
        square_sticky = in.readString();
        is_editor = in.readString();
        topic_type = in.readString();
        is_lz = in.readString();
        topic_id = in.readString();
        has_video = in.readString();
        // A new list is made first because readList adds the parcelled elements into the list it
        // is given; the FeedsImageBean class loader lets the parcel rebuild those elements.
        images = new ArrayList<>();
        in.readList(images, FeedsBean.FeedsImageBean.class.getClassLoader());
        // Pairs with writeTypedList and uses UrlsBean.CREATOR to rebuild each element; a list
        // written as null comes back as null.
        video_image_url = in.createTypedArrayList(UrlsBean.CREATOR);
        // createStringArrayList pairs with writeStringList and returns null when a null list was
        // written, replacing the empty default.
        image_urls = in.createStringArrayList();
        // Filled by readList with the VideoBean class loader, mirroring the writeList call for
        // videos.
        videos = new ArrayList<>();
        in.readList(videos, VideoBean.class.getClassLoader());
        recommend_covers = in.createStringArrayList();
        recommend_banner_covers = in.createStringArrayList();
        // Pairs with writeParcelable; a null written there comes back as null.
        gameBindInfo = in.readParcelable(GameBindDataBean.class.getClassLoader());
        bet_count = in.readString();
        bet_status = in.readString();
        is_bet = in.readString();
        zref = in.readString();
        zscr = in.readString();
        zul = in.readString();
        zwnref = in.readString();
        zdelay = in.readString();
        zwua = in.readString();
        video_length = in.readString();
        // Read last because it is written last; any field appended to the parcel must be read
        // after it.
        author_detail = in.readParcelable(AuthorDetail.class.getClassLoader());
    }

    public void setRecommend_covers(ArrayList<String> recommend_covers) {
        this.recommend_covers = recommend_covers;
    }

    public String getGender() {
        return gender;
    }

    public String getService_area_name() {
        return service_area_name;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setService_area_name(String service_area_name) {
        this.service_area_name = service_area_name;
    }

    /**
     * 推荐封面列表中的第一张
     */
    public String getRecommendCover() {
        // Returns null when the list is null or empty, otherwise element 0, which may itself be
        // null; ["a.jpg", "b.jpg"] gives "a.jpg".
        if (recommend_covers == null) {
            return null;
        }
        if (recommend_covers.size() > 0) {
            return recommend_covers.get(0);
        }
        return null;
    }

    /**
     * 推荐位封面列表中的第一张
     */
    public String getRecommendBannerCover() {
        // Follows the same rule as getRecommendCover but reads the banner list: null when it is
        // null or empty, otherwise element 0.
        if (recommend_banner_covers == null) {
            return null;
        }
        if (recommend_banner_covers.size() > 0) {
            return recommend_banner_covers.get(0);
        }
        return null;
    }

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

    /**
     * Returns the stored list itself, so changes a caller makes to it change this bean.
     */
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

    /**
     * Stores the list it creates, so a caller that adds images to the result also adds them to
     * this bean.
     */
    public ArrayList<FeedsBean.FeedsImageBean> getImages() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void setImages(ArrayList<FeedsBean.FeedsImageBean> images) {
        this.images = images;
    }

    public String getIs_lz() {
        return is_lz;
    }

    /**
     * Returns whatever is stored, which may be null after setVideo_image_url(null) or after a
     * parcel that held a null list.
     */
    public ArrayList<UrlsBean> getVideo_image_url() {
        return video_image_url;
    }

    public void setVideo_image_url(ArrayList<UrlsBean> video_image_url) {
        this.video_image_url = video_image_url;
    }

    /**
     * Unlike getImages, this does not create a list, so it returns null if the field was set to
     * null.
     */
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
     * Returns the one static CREATOR instance shared by every caller.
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

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    /**
     * Writes the same avatar_url field as setAvatar_url, so either spelling sets the avatar.
     */
    public void setAvater_url(String avater_url) {
        this.avatar_url = avater_url;
    }
    public String getUserLogoFrameId() {
        return userLogoFrameId;
    }

    public void setUserLogoFrameId(String userLogoFrameId) {
        this.userLogoFrameId = userLogoFrameId;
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
     * Stores a normalised count: "15" is kept as "15", "007" becomes "7", "-2" is clamped to "0",
     * and null, "" or "abc" throw inside the try and leave count at 0, so this setter never stores
     * null.
     */
    public void setComment_count(String comment_count) {
        int count = 0;
        // The exception is ignored because count already holds the fallback value 0.
        try {
            count = Integer.parseInt(comment_count);
        } catch (Exception e) {
        }
        // Clamps negative values to 0 before converting the number back to a string.
        this.comment_count = String.valueOf(count < 0 ? 0 : count);
    }

    public void setImage_count(String image_count) {
        this.image_count = image_count;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia_type() {
        return media_type;
    }

    public void setMedia_type(String media_type) {
        this.media_type = media_type;
    }

    public String getCover_image_url() {
        return cover_image_url;
    }

    public void setCover_image_url(String cover_image_url) {
        this.cover_image_url = cover_image_url;
    }

    public String getMy_sort() {
        return my_sort;
    }

    public void setMy_sort(String my_sort) {
        this.my_sort = my_sort;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getHas_video() {
        return has_video;
    }

    public void setHas_video(String has_video) {
        this.has_video = has_video;
    }

    public GameBindDataBean getGameBindInfo() {
        return gameBindInfo;
    }

    public void setGameBindInfo(GameBindDataBean gameBindInfo) {
        this.gameBindInfo = gameBindInfo;
    }

    public String getBet_count() {
        return bet_count;
    }

    public void setBet_count(String bet_count) {
        this.bet_count = bet_count;
    }

    public String getBet_status() {
        return bet_status;
    }

    public void setBet_status(String bet_status) {
        this.bet_status = bet_status;
    }

    public String getIs_bet() {
        return is_bet;
    }

    public void setIs_bet(String is_bet) {
        this.is_bet = is_bet;
    }

    public AuthorDetail getAuthor_detail() {
        return author_detail;
    }

    public void setAuthor_detail(AuthorDetail author_detail) {
        this.author_detail = author_detail;
    }

    public String getCertification_describes() {
        return certification_describes;
    }

    public void setCertification_describes(String certification_describes) {
        this.certification_describes = certification_describes;
    }

    /**
     * Returns 0 when no value was set; the int is not written to the parcel.
     */
    public int getCertification_title() {
        return certification_title;
    }

    public void setCertification_title(int certification_title) {
        this.certification_title = certification_title;
    }

    public String getTitle_long() {
        return title_long;
    }

    public void setTitle_long(String title_long) {
        this.title_long = title_long;
    }

    public ArrayList<String> getRecommend_banner_covers() {
        return recommend_banner_covers;
    }

    public void setRecommend_banner_covers(ArrayList<String> recommend_banner_covers) {
        this.recommend_banner_covers = recommend_banner_covers;
    }

    public String getZul() {
        return zul;
    }

    public void setZul(String zul) {
        this.zul = zul;
    }

    public String getZscr() {
        return zscr;
    }

    public void setZscr(String zscr) {
        this.zscr = zscr;
    }

    public String getZref() {
        return zref;
    }

    public void setZref(String zref) {
        this.zref = zref;
    }

    public String getZwnref() {
        return zwnref;
    }

    public void setZwnref(String zwnref) {
        this.zwnref = zwnref;
    }

    public String getZdelay() {
        return zdelay;
    }

    public void setZdelay(String zdelay) {
        this.zdelay = zdelay;
    }

    public String getZwua() {
        return zwua;
    }

    public void setZwua(String zwua) {
        this.zwua = zwua;
    }

    /**
     * Returns 0 because the object holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write fields in the same order the Parcel constructor reads them; the redirect, tag, ad
     * and certification fields are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(title_long);
        dest.writeString(user_name);
        dest.writeString(avatar_url);
        dest.writeString(is_vip);
        dest.writeString(userLogoFrameId);
        dest.writeString(publish_time);
        dest.writeString(reply_time);
        dest.writeString(gender);
        dest.writeString(service_area_name);
        dest.writeString(author);
        dest.writeString(recommend_time);
        dest.writeString(media_type);
        dest.writeString(cover_image_url);
        dest.writeString(my_sort);
        dest.writeString(user_id);
        dest.writeString(share_url);
        dest.writeString(is_up);
        dest.writeString(is_lock);
        dest.writeString(is_fav);
        dest.writeString(is_down);
        dest.writeString(status);
        dest.writeString(content);
        dest.writeString(good_count);
        dest.writeString(down_count);
        dest.writeString(comment_count);

        dest.writeString(image_count);
        dest.writeString(sticky_type);
        dest.writeString(essence_type);
        dest.writeString(square_sticky);
        dest.writeString(is_editor);
        dest.writeString(topic_type);
        dest.writeString(is_lz);
        dest.writeString(topic_id);
        dest.writeString(has_video);
        // writeList records each element along with its class so that readList can rebuild it;
        // writeTypedList for the UrlsBean list writes no class names and relies on
        // UrlsBean.CREATOR when read.
        dest.writeList(images);
        dest.writeTypedList(video_image_url);
        dest.writeStringList(image_urls);
        dest.writeList(videos);
        dest.writeStringList(recommend_covers);
        dest.writeStringList(recommend_banner_covers);
        // writeParcelable records the class name before the contents and accepts null, which
        // readParcelable gives back as null.
        dest.writeParcelable(gameBindInfo, flags);
        dest.writeString(bet_count);
        dest.writeString(bet_status);
        dest.writeString(is_bet);
        dest.writeString(zref);
        dest.writeString(zscr);
        dest.writeString(zul);
        dest.writeString(zwnref);
        dest.writeString(zdelay);
        dest.writeString(zwua);
        dest.writeString(video_length);
        // Written last; a new field appended here must be read after author_detail in the Parcel
        // constructor.
        dest.writeParcelable(author_detail, flags);
    }

    /**
     * Android looks up this public static field named CREATOR when unmarshalling; it passes the
     * parcel to the protected constructor, which reads the fields back in write order.
     */
    public static final Creator<TopicBean> CREATOR = new Creator<TopicBean>() {
        @Override
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        @Override
        public TopicBean[] newArray(int size) {
            // Builds an array of the requested size whose elements all start as null.
            return new TopicBean[size];
        }
    };
}
