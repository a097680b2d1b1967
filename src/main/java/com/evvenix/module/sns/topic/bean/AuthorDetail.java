package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

/** Author of a topic or news item, as the back end sends it under author_detail. */
public class AuthorDetail extends BaseBean implements Parcelable {
    private String user_id;
    private String user_name;
    private String avatar_url;
    private String signature;
    /**
     * An int, unlike the other fields, so it is written and read with writeInt/readInt.
     */
    private int certification_title;
    private String certification_describes;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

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

    @Override
    public int describeContents() {
        // Holds no file descriptors, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in createFromParcel exactly. A new field goes
        // into both at the same place.
        dest.writeString(user_id);
        dest.writeString(user_name);
        dest.writeString(avatar_url);
        dest.writeString(signature);
        dest.writeInt(certification_title);
        dest.writeString(certification_describes);
    }

    /**
     * Parcelable needs a public static field with this exact name.
     */
    public static final Creator<AuthorDetail> CREATOR = new Creator<AuthorDetail>() {
        @Override
        public AuthorDetail createFromParcel(Parcel in) {
            // Only these six fields are written and read; anything inherited from BaseBean is not
            // carried across.
            AuthorDetail author = new AuthorDetail();
            author.user_id = in.readString();
            author.user_name = in.readString();
            author.avatar_url = in.readString();
            author.signature = in.readString();
            author.certification_title = in.readInt();
            author.certification_describes = in.readString();
            return author;
        }

        @Override
        public AuthorDetail[] newArray(int size) {
            return new AuthorDetail[size];
        }
    };
}
