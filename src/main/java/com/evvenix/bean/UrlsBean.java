package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * URLs of one media item: a plain url, the stream in each quality (sd, hd, shd) and the index
 * parts of videos split into several mp4 files.
 */
public class UrlsBean implements Parcelable {
    private String url;
    private String sd;
    private String hd;
    private String shd;
    /**
     * The part lists start empty, so they can be iterated without a null check unless a setter or
     * the parser puts null there.
     */
    private ArrayList<MultiVideoBean> multi_mp4_sd = new ArrayList<MultiVideoBean>();
    private ArrayList<MultiVideoBean> multi_mp4_hd = new ArrayList<MultiVideoBean>();
    private ArrayList<MultiVideoBean> multi_mp4_shd = new ArrayList<MultiVideoBean>();

    public UrlsBean() {
    }

    /**
     * Reads fields in the order writeToParcel writes them: the four strings, then sd, hd and shd
     * parts. Both methods must change together.
     */
    protected UrlsBean(Parcel in) {
        url = in.readString();
        sd = in.readString();
        hd = in.readString();
        shd = in.readString();
        multi_mp4_sd = readParts(in);
        multi_mp4_hd = readParts(in);
        multi_mp4_shd = readParts(in);
    }

    @SuppressWarnings("unchecked")
    private static ArrayList<MultiVideoBean> readParts(Parcel in) {
        ArrayList<MultiVideoBean> parts = (ArrayList<MultiVideoBean>) in.readSerializable();
        // A list written as null reads back empty, so after a parcel round trip no part list is
        // null.
        return parts == null ? new ArrayList<MultiVideoBean>() : parts;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSd() {
        return sd;
    }

    public void setSd(String sd) {
        this.sd = sd;
    }

    public String getHd() {
        return hd;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public String getShd() {
        return shd;
    }

    public void setShd(String shd) {
        this.shd = shd;
    }

    public ArrayList<MultiVideoBean> getMulti_mp4_sd() {
        return multi_mp4_sd;
    }

    public void setMulti_mp4_sd(ArrayList<MultiVideoBean> multi_mp4_sd) {
        this.multi_mp4_sd = multi_mp4_sd;
    }

    public ArrayList<MultiVideoBean> getMulti_mp4_hd() {
        return multi_mp4_hd;
    }

    public void setMulti_mp4_hd(ArrayList<MultiVideoBean> multi_mp4_hd) {
        this.multi_mp4_hd = multi_mp4_hd;
    }

    public ArrayList<MultiVideoBean> getMulti_mp4_shd() {
        return multi_mp4_shd;
    }

    public void setMulti_mp4_shd(ArrayList<MultiVideoBean> multi_mp4_shd) {
        this.multi_mp4_shd = multi_mp4_shd;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(sd);
        dest.writeString(hd);
        dest.writeString(shd);
        // writeSerializable needs every element to be Serializable, which MultiVideoBean is.
        dest.writeSerializable(multi_mp4_sd);
        dest.writeSerializable(multi_mp4_hd);
        dest.writeSerializable(multi_mp4_shd);
    }

    /**
     * Android finds the creator by the name CREATOR, so it must stay public static final with this
     * name.
     */
    public static final Creator<UrlsBean> CREATOR = new Creator<UrlsBean>() {
        @Override
        public UrlsBean createFromParcel(Parcel in) {
            return new UrlsBean(in);
        }

        @Override
        public UrlsBean[] newArray(int size) {
            return new UrlsBean[size];
        }
    };
}
