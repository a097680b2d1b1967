/*
 * Parcelable record of a user's game profile (nickname, avatar, server, plat, level, channel), so
 * it can be written to and rebuilt from a Parcel. writeToParcel and the private Parcel constructor
 * handle the fields in one fixed order, and CREATOR connects the framework to that constructor.
 */
package com.evvenix.module.user.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ServerBean;

/**
 * Description: 用户游戏信息实体类
 */

public class UserGameInfoBean implements Parcelable {
    /*nickname: "...", avatar: "...",
     server: {id: "100010001", title: "山谷"}, channel: 101*/
    private String nickname;
    private String avatar;
    private ServerBean.ServerListBean.ServerMasterBean server;

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    private String channel;

    /**
     * The framework finds this through the static field named CREATOR; renaming or removing it
     * breaks unparcelling.
     */
    public static final Creator<UserGameInfoBean> CREATOR = new Creator<UserGameInfoBean>() {
        @Override
        public UserGameInfoBean createFromParcel(Parcel source) {
            return new UserGameInfoBean(source);
        }

        @Override
        public UserGameInfoBean[] newArray(int size) {
            return new UserGameInfoBean[size];
        }
    };

    public static Parcelable.Creator<UserGameInfoBean> getCreator() {
        return CREATOR;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ServerBean.ServerListBean.ServerMasterBean getServer() {
        return server;
    }

    public void setServer(ServerBean.ServerListBean.ServerMasterBean server) {
        this.server = server;
    }

    public String getPlat() {
        return plat;
    }

    public void setPlat(String plat) {
        this.plat = plat;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    private String plat;
    private String level;

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the reads in UserGameInfoBean(Parcel) exactly; a new field has
        // to be written and read at the same position in both.
        dest.writeString(this.nickname);
        dest.writeString(this.avatar);
        // Written as a nested Parcelable, so the server type must itself be Parcelable; a null
        // server round-trips as null.
        dest.writeParcelable(this.server, 0);
        dest.writeString(this.plat);
        dest.writeString(this.level);
        dest.writeString(this.channel);
    }

    public UserGameInfoBean() {
    }

    private UserGameInfoBean(Parcel in) {
        this.nickname = in.readString();
        this.avatar = in.readString();
        // Passing the server class's class loader lets the nested object's own CREATOR be found.
        this.server = in.readParcelable(ServerBean.ServerListBean.ServerMasterBean.class.getClassLoader());
        this.plat = in.readString();
        this.level = in.readString();
        this.channel = in.readString();
    }
}
