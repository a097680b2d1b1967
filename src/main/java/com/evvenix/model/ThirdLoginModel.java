/*
 * Holds six strings describing a user from another account source (openid, token, nickname, source
 * name, avatar and sex) so the object can be passed between Android components as a Parcelable.
 * Setters fill the fields, writeToParcel flattens all six in a fixed order, and CREATOR builds a
 * new instance by reading them back in that same order.
 */
package com.evvenix.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ThirdLoginModel implements Parcelable {
    private String openid;
    private String third_token;
    private String nickname;//用户昵称
    private String third_name;//第三方信息
    private String avatar;//用户的头像
    private String sexual;//性别

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getThird_name() {
        return third_name;
    }

    public void setThird_name(String third_name) {
        this.third_name = third_name;
    }

    public String getThird_token() {
        return third_token;
    }

    public void setThird_token(String third_token) {
        this.third_token = third_token;
    }

    public String getSexual() {
        return sexual;
    }

    public void setSexual(String sexual) {
        this.sexual = sexual;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here is the parcel format, because createFromParcel reads in exactly
        // this order; adding, removing or reordering a field must change both methods together, or
        // values land in the wrong fields.
        dest.writeString(openid);
        dest.writeString(third_token);
        dest.writeString(nickname);
        dest.writeString(third_name);
        dest.writeString(avatar);
        dest.writeString(sexual);

    }

    public static final Parcelable.Creator<ThirdLoginModel> CREATOR = new Parcelable.Creator<ThirdLoginModel>() {

        @Override
        public ThirdLoginModel[] newArray(int size) {
            return new ThirdLoginModel[size];
        }

        @Override
        public ThirdLoginModel createFromParcel(Parcel in) {
            // Fields are assigned directly rather than through the setters, and a null written by
            // writeString comes back as null from readString.
            ThirdLoginModel user = new ThirdLoginModel();
            user.openid = in.readString();
            user.third_token = in.readString();
            user.nickname = in.readString();
            user.third_name = in.readString();
            user.avatar = in.readString();
            user.sexual = in.readString();
            return user;
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that no special objects such as file descriptors are flattened;
        // only strings are written.
        return 0;
    }

}
