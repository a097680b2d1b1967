/*
 * Holds one record that links a source side (the from_ fields: user, avatar, type, id, name,
 * content, floor, post status) to a target side (the to_ fields). It also carries post, topic,
 * action type, sort and timing values, all stored as strings with a getter and setter each. The
 * class does no parsing or validation, and every getter returns exactly what was set, or null if
 * nothing was. Its Parcelable methods carry no data: writeToParcel writes nothing and
 * createFromParcel returns a fresh instance. A TopicTip passed through a parcel therefore arrives
 * with every field null.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

public class TopicTip extends BaseBean implements Parcelable {
    private String id;
    /**
     * The from_ and to_ fields are kept as plain strings. Any numeric or enum meaning has to be
     * parsed by the caller.
     */
    private String from_user_id;
    private String from_user_avatar;
    private String from_type;
    private String from_id;
    private String from_username;
    private String from_content;
    private String action_type;
    private String to_user_id;
    private String to_user_avatar;
    private String to_id;
    private String to_type;
    private String to_content;
    /**
     * Kept as text, so sorting or formatting by time requires parsing it first.
     */
    private String create_time;
    /**
     * sort is a string as well. Ordering by it as text puts "10" before "9", so numeric order
     * needs parsing.
     */
    private String sort;
    private String post_id;
    private String post_user_name;
    private String topic_user_name;
    /**
     * The floor is text too, so "12" compares lower than "3" unless it is parsed as a number.
     */
    private String from_floor;
    /**
     * The two post status fields are independent strings for the source and target posts. Nothing
     * here ties them to each other.
     */
    private String frompost_status;
    private String topost_status;
    private String from_pre_id;//回复某一条回复的id
    private String topic_type;
    private String topic_id;
    private String topic_status;
    /**
     * Held as a string identifier with no lookup performed in this class.
     */
    private String userLogoFrameId;
    private String related_id;
    /**
     * The VIP flags are strings rather than booleans, so callers test them by comparing text.
     */
    private String topic_user_is_vip;
    private String post_user_is_vip;

    public void setFrom_pre_id(String from_pre_id) {
        this.from_pre_id = from_pre_id;
    }

    public String getFrom_pre_id() {
        return from_pre_id;
    }

    /**
     * The id accessors override BaseBean's and use this class's private field.
     */
    @Override
    public String getId() {
        return id;
    }

    public String getFrom_user_id() {
        return from_user_id;
    }

    public String getFrom_user_avatar() {
        return from_user_avatar;
    }


    public String getFrom_type() {
        return from_type;
    }

    public void setFrom_username(String from_username) {
        this.from_username = from_username;
    }

    public String getFrom_username() {
        return from_username;
    }

    public String getFrom_id() {
        return from_id;
    }

    public String getFrom_content() {
        return from_content;
    }

    public String getAction_type() {
        return action_type;
    }

    public String getTo_user_id() {
        return to_user_id;
    }

    public String getTo_user_avatar() {
        return to_user_avatar;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getTo_type() {
        return to_type;
    }

    public String getTo_content() {
        return to_content;
    }

    public String getPost_user_name() {
        return post_user_name;
    }

    public String getTopic_user_name() {
        return topic_user_name;
    }

    public void setPost_user_name(String post_user_name) {
        this.post_user_name = post_user_name;
    }

    public void setTopic_user_name(String topic_user_name) {
        this.topic_user_name = topic_user_name;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setFrom_user_id(String from_user_id) {
        this.from_user_id = from_user_id;
    }

    public void setFrom_user_avatar(String from_user_avatar) {
        this.from_user_avatar = from_user_avatar;
    }

    public void setFrom_type(String from_type) {
        this.from_type = from_type;
    }

    public void setFrom_id(String from_id) {
        this.from_id = from_id;
    }

    public void setFrom_content(String from_content) {
        this.from_content = from_content;
    }

    public void setAction_type(String action_type) {
        this.action_type = action_type;
    }

    public void setTo_user_id(String to_user_id) {
        this.to_user_id = to_user_id;
    }

    public void setTo_user_avatar(String to_user_avatar) {
        this.to_user_avatar = to_user_avatar;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setTo_type(String to_type) {
        this.to_type = to_type;
    }

    public void setTo_content(String to_content) {
        this.to_content = to_content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getFrom_floor() {
        return from_floor;
    }

    public void setFrom_floor(String from_floor) {
        this.from_floor = from_floor;
    }

    public String getFrompost_status() {
        return frompost_status;
    }

    public void setFrompost_status(String frompost_status) {
        this.frompost_status = frompost_status;
    }

    public String getTopost_status() {
        return topost_status;
    }

    public void setTopost_status(String topost_status) {
        this.topost_status = topost_status;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    public String getTopic_status() {
        return topic_status;
    }

    public void setTopic_status(String topic_status) {
        this.topic_status = topic_status;
    }

    public String getUserLogoFrameId() {
        return userLogoFrameId;
    }

    public void setUserLogoFrameId(String userLogoFrameId) {
        this.userLogoFrameId = userLogoFrameId;
    }

    public String getRelated_id() {
        return related_id;
    }

    public void setRelated_id(String related_id) {
        this.related_id = related_id;
    }

    public String getTopic_user_is_vip() {
        return topic_user_is_vip;
    }

    public void setTopic_user_is_vip(String topic_user_is_vip) {
        this.topic_user_is_vip = topic_user_is_vip;
    }

    public String getPost_user_is_vip() {
        return post_user_is_vip;
    }

    public void setPost_user_is_vip(String post_user_is_vip) {
        this.post_user_is_vip = post_user_is_vip;
    }

    /**
     * Returns 0 because no file descriptors are involved.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes no fields. Any field meant to survive a parcel must be added here and read back in
     * the same order in createFromParcel.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public static final Creator<TopicTip> CREATOR = new Creator<TopicTip>() {

        @Override
        public TopicTip[] newArray(int size) {
            return new TopicTip[size];
        }

        // Ignores the parcel and returns a new instance with all fields null. Because nothing was
        // written, nothing is read.
        @Override
        public TopicTip createFromParcel(Parcel in) {
            return new TopicTip();
        }
    };
}
