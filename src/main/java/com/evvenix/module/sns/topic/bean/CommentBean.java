/*
 * Carries one comment's fields, including author, content, counts, images, the replied-to user,
 * its parent comment and its nested child comments, through getters and setters. writeToParcel and
 * the Parcel constructor move every field declared here across a Parcel in one fixed order, and
 * CREATOR lets Android rebuild the bean through that constructor. Because parent and comments are
 * themselves CommentBeans, parcelling writes the whole tree of comments reachable from this bean.
 * The public constructor sets defaults that the parcel path then replaces with the written values.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 评论bean
 */
public class CommentBean extends BaseBean implements Parcelable {

    private String topic_id;
    private String is_lock;
    /**
     * Stored and parcelled as an int, unlike the counts, which are kept as strings.
     */
    private int certification_title;
    private String certification_describes; //认证描述

    public int getCertification_title() {
        return certification_title;
    }

    public void setCertification_title(int certification_title) {
        this.certification_title = certification_title;
    }

    public String getCertification_describes() {
        return certification_describes;
    }

    public void setCertification_describes(String certification_describes) {
        this.certification_describes = certification_describes;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getIs_lock() {
        return is_lock;
    }

    public void setIs_lock(String is_lock) {
        this.is_lock = is_lock;
    }

    public String getPublish_time() {
        return publish_time;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setPublish_time(String publish_time) {
        this.publish_time = publish_time;
    }

    private String user_name;
    private String avatar_url;
    private String is_up;
    private String content;
    private String good_count;
    private String comment_count;
    private String status;
    private String publish_time;
    /**
     * Starts true in the public constructor; read and written through getDelete and setDelete.
     */
    private boolean mDelete;
    private String gender;

    /**
     * Starts as an empty list in the public constructor, but setComments can replace it with null.
     */
    private List<CommentBean> comments;
    /**
     * Left null by the public constructor; getImages creates it on first read, while image_urls
     * gets no such default.
     */
    private ArrayList<FeedsBean.FeedsImageBean> images;
    private ArrayList<FeedsBean.FeedsImageBean> image_urls;
    private String content_raw;
    /**
     * False in the public constructor; carried through the parcel as a single byte.
     */
    private boolean isEmptyView;
    private String is_editor;

    public String getMore_second() {
        return more_second;
    }

    public void setMore_second(String more_second) {
        this.more_second = more_second;
    }

    private String more_second;
    private String userLogoFrameId;

    private String down_count;
    private String is_lz;

    public String getIs_editor() {
        return is_editor;
    }

    public void setIs_editor(String is_editor) {
        this.is_editor = is_editor;
    }

    /**
     * 发表评论用户id
     */
    private String user_id;
    /**
     * 被回复评论的用户id
     */
    private String to_user_id;
    /**
     * 被回复评论的用户名字
     */
    private String to_user_name;
    /**
     * 被回复评论的用户是否是楼主
     */
    private String to_user_is_lz;
    /**
     * Parcelled with writeParcelable, so a null parent comes back as null.
     */
    private CommentBean parent;
    private String sort;
    private int image_count;

    public int getImage_count() {
        return image_count;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    private String is_vip;
    private String to_user_is_vip;

    public String getTo_user_is_vip() {
        return to_user_is_vip;
    }

    public void setTo_user_is_vip(String to_user_is_vip) {
        this.to_user_is_vip = to_user_is_vip;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    /**
     * images and image_urls stay null here; only comments gets an empty list.
     */
    public CommentBean() {
        isEmptyView = false;
        mDelete = true;
        comments = new ArrayList<>();
    }

    public void setComments(List<CommentBean> comments) {
        this.comments = comments;
    }

    public List<CommentBean> getComments() {
        return comments;
    }

    /**
     * Never returns null: a missing list is created and stored, so later calls return that same
     * list.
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

    /**
     * Unlike getImages, this can return null.
     */
    public ArrayList<FeedsBean.FeedsImageBean> getImage_urls() {
        return image_urls;
    }

    public void setImage_urls(ArrayList<FeedsBean.FeedsImageBean> image_urls) {
        this.image_urls = image_urls;
    }

    public CommentBean getParent() {
        return parent;
    }

    public void setParent(CommentBean parent) {
        this.parent = parent;
    }

    public void setIs_lz(String is_lz) {
        this.is_lz = is_lz;
    }

    public String getIs_lz() {
        return is_lz;
    }

    public void setContent_raw(String content_raw) {
        this.content_raw = content_raw;
    }

    public String getContent_raw() {
        return content_raw;
    }

    public void setEmptyView(boolean isEmptyView) {
        this.isEmptyView = isEmptyView;
    }

    public boolean isEmptyView() {
        return isEmptyView;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setTo_user_is_lz(String to_user_is_lz) {
        this.to_user_is_lz = to_user_is_lz;
    }

    public String getTo_user_is_lz() {
        return to_user_is_lz;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setTo_user_name(String to_user_name) {
        this.to_user_name = to_user_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getTo_user_name() {
        return to_user_name;
    }

    public String getDown_count() {
        return down_count;
    }

    public void setDown_count(String down_count) {
        this.down_count = down_count;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getSort() {
        return sort;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getIs_up() {
        return is_up;
    }

    /**
     * Returns display text: each newline becomes a space and every "<br />" is removed, so
     * "a\nb<br />c" gives "a bc", and null content gives an empty string. The parcel stores the
     * raw field, not this result.
     */
    public String getContent() {
        if (content != null) {
            return content.replace("\n", " ").replace("<br />", "");
        } else {
            return "";
        }
    }

    public String getGood_count() {
        return good_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public void setUser_name(String mUser_name) {
        this.user_name = mUser_name;
    }

    /**
     * Writes the same avatar_url field as setAvatar_url.
     */
    public void setAvater_url(String mAvater_url) {
        this.avatar_url = mAvater_url;
    }

    public void setIs_up(String mIs_up) {

        this.is_up = mIs_up;
    }

    public void setContent(String mContent) {
        this.content = mContent;
    }

    public void setGood_count(String mGood_count) {
        this.good_count = mGood_count;
    }

    public void setComment_count(String mComment_count) {
        this.comment_count = mComment_count;
    }

    private String id;

    private String title;

    /**
     * Overrides the BaseBean accessor, backed by the id field declared in this class.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }


    public void setDelete(boolean mDelete) {
        this.mDelete = mDelete;
    }

    public boolean getDelete() {
        return this.mDelete;
    }

    /**
     * Must read in exactly the order writeToParcel writes; a field added, removed or moved on one
     * side but not the other shifts every later read onto the wrong value.
     */
    protected CommentBean(Parcel in) {
        id = in.readString();
        topic_id = in.readString();
        title = in.readString();
        user_name = in.readString();
        avatar_url = in.readString();
        publish_time = in.readString();
        gender = in.readString();
        is_up = in.readString();
        content = in.readString();
        is_lock = in.readString();
        status = in.readString();
        sort = in.readString();
        is_vip = in.readString();
        // Booleans travel as bytes, and any nonzero byte reads as true.
        mDelete = in.readByte() != 0;
        // readList fills lists created here, so images and image_urls come back non-null after
        // unparcelling.
        images = new ArrayList<>();
        in.readList(images, FeedsBean.FeedsImageBean.class.getClassLoader());
        image_urls = new ArrayList<>();
        in.readList(image_urls, FeedsBean.FeedsImageBean.class.getClassLoader());
        // Reading parent and comments rebuilds nested CommentBeans through this same constructor,
        // recursing down the tree.
        parent = in.readParcelable(CommentBean.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so comments can be null
        // after unparcelling.
        comments = in.createTypedArrayList(CommentBean.CREATOR);
        content_raw = in.readString();
        good_count = in.readString();
        down_count = in.readString();
        comment_count = in.readString();
        image_count = in.readInt();
        is_lz = in.readString();
        more_second = in.readString();
        user_id = in.readString();
        to_user_id = in.readString();
        to_user_name = in.readString();
        to_user_is_lz = in.readString();
        is_editor = in.readString();
        isEmptyView = in.readByte() != 0;
        userLogoFrameId = in.readString();
        certification_title = in.readInt();
        certification_describes = in.readString();
        to_user_is_vip = in.readString();
    }

    /**
     * Required by Parcelable, and also used by the constructor to rebuild child comments.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel in) {
            return new CommentBean(in);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };

    public String getUserLogoFrameId() {
        return userLogoFrameId;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public void setUserLogoFrameId(String logoFrameId) {
        this.userLogoFrameId = logoFrameId;
    }

    @Override
    public int describeContents() {
        // Zero, because no special objects such as file descriptors are written.
        return 0;
    }

    /**
     * Fields are written in the order the Parcel constructor reads them; keep the two in step when
     * adding a field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(topic_id);
        dest.writeString(title);
        dest.writeString(user_name);
        dest.writeString(avatar_url);
        dest.writeString(publish_time);
        dest.writeString(gender);
        dest.writeString(is_up);
        dest.writeString(content);
        dest.writeString(is_lock);
        dest.writeString(status);
        dest.writeString(sort);
        dest.writeString(is_vip);
        // Booleans become 1 or 0 bytes.
        dest.writeByte((byte) (mDelete ? 1 : 0));
        dest.writeList(images);
        dest.writeList(image_urls);
        // The parent and each child comment are written by their own writeToParcel, so nested
        // replies go into the same parcel.
        dest.writeParcelable(parent, flags);
        dest.writeTypedList(comments);
        dest.writeString(content_raw);
        dest.writeString(good_count);
        dest.writeString(down_count);
        dest.writeString(comment_count);
        dest.writeInt(image_count);
        dest.writeString(is_lz);
        dest.writeString(more_second);
        dest.writeString(user_id);
        dest.writeString(to_user_id);
        dest.writeString(to_user_name);
        dest.writeString(to_user_is_lz);
        dest.writeString(is_editor);
        dest.writeByte((byte) (isEmptyView ? 1 : 0));
        dest.writeString(userLogoFrameId);
        dest.writeInt(certification_title);
        dest.writeString(certification_describes);
        dest.writeString(to_user_is_vip);
    }
}
