/*
 * Describes one subject: its id, title, image address, description and topic count. The hot and
 * front flags are kept as strings and exposed as booleans that are true only for "1". The class
 * extends BaseBean and overrides its id accessors.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

public class SubjectBean extends BaseBean implements Parcelable {

    private String id;
    private String title;
    private String image_url;
    private String is_hot;
    private String is_front;
    private String desc;
    private String topic_count;

    @Override
    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public boolean isHot() {
        // Null-safe because the literal is on the left; null, "0" and "true" all give false.
        if ("1".equals(is_hot)) {
            return true;
        }
        return false;
    }

    public boolean isFront() {
        if ("1".equals(is_front)) {
            return true;
        }
        return false;
    }

    public void setIs_front(String is_front) {
        this.is_front = is_front;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public String getDesc() {
        return desc;
    }

    public int getTopic_count() {
        // Parses the stored string and returns 0 on any failure. "12" gives 12 and "-3" gives -3.
        // Null, " 12" with a leading space, "abc" and "3000000000" (above the int range) all throw
        // inside parseInt and fall back to 0, so a result of 0 cannot tell a real zero from
        // missing or bad data.
        try {
            return Integer.parseInt(topic_count);
        } catch (Exception e) {

        }
        return 0;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTopic_count(String topic_count) {
        this.topic_count = topic_count;
    }

    /**
     * Explicit no-argument constructor, used by the CREATOR below as well as by callers.
     */
    public SubjectBean() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {

    }

    public static final Creator<SubjectBean> CREATOR = new Creator<SubjectBean>() {
        @Override
        public SubjectBean createFromParcel(Parcel parcel) {
            return new SubjectBean();
        }

        @Override
        public SubjectBean[] newArray(int i) {
            return new SubjectBean[i];
        }
    };

}
