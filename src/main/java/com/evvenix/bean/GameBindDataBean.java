package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The game role a post's author has bound, shown beside the post.
 */
public class GameBindDataBean implements Parcelable {
    private String career;

    public GameBindDataBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them; a new field must be added at the same
     * place in both.
     */
    protected GameBindDataBean(Parcel in) {
        career = in.readString();
    }

    public String getCareer() {
        return career;
    }

    public void setCareer(String career) {
        this.career = career;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(career);
    }

    /**
     * Android finds the creator by the name CREATOR, so it must stay public static final with this
     * name.
     */
    public static final Creator<GameBindDataBean> CREATOR = new Creator<GameBindDataBean>() {
        @Override
        public GameBindDataBean createFromParcel(Parcel in) {
            return new GameBindDataBean(in);
        }

        @Override
        public GameBindDataBean[] newArray(int size) {
            return new GameBindDataBean[size];
        }
    };
}
