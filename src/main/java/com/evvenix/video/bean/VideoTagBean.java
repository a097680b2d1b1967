package com.evvenix.video.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

/**
 * A tab of the video screen: a tag, which is a collection of sub-tags when is_parent is "1".
 */
public class VideoTagBean extends BaseBean implements Parcelable {
    private String id;
    private String name;
    private String is_parent;

    public VideoTagBean() {
    }

    /**
     * Reads in the same order writeToParcel writes: id, name, is_parent. Changing one order
     * without the other silently swaps the values.
     */
    protected VideoTagBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        is_parent = in.readString();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIs_parent() {
        return is_parent;
    }

    public void setIs_parent(String is_parent) {
        this.is_parent = is_parent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only this class's three fields go into the parcel; any state held by BaseBean is not
        // written.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(is_parent);
    }

    /**
     * Android looks this up by the name CREATOR, so it has to stay public static final.
     */
    public static final Creator<VideoTagBean> CREATOR = new Creator<VideoTagBean>() {
        @Override
        public VideoTagBean createFromParcel(Parcel in) {
            return new VideoTagBean(in);
        }

        @Override
        public VideoTagBean[] newArray(int size) {
            return new VideoTagBean[size];
        }
    };
}
