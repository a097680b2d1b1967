/*
 * Holds a list of view templates from a BaseBean-derived response, each one a ViewTemplet of
 * String settings plus an optional list of forwardListItem entries, each holding an id and a next
 * template. ViewTemplet implements Parcelable so it can be passed through an Android Parcel:
 * writeToParcel writes the thirteen Strings in a fixed order and then the list, and the private
 * Parcel constructor reads them back in that same order. The list travels as one Serializable
 * value, which is why forwardListItem implements Serializable.
 */
package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class ViewTempletListBean extends BaseBean {

    /**
     * Null until setData is called.
     */
    private ArrayList<ViewTemplet> data;

    public ArrayList<ViewTemplet> getData() {
        return data;
    }

    public void setData(ArrayList<ViewTemplet> data) {
        this.data = data;
    }

    /**
     * All fields start as null, and each setter stores its value unchanged.
     */
    public static class ViewTemplet implements Parcelable {
        private String                    id;

        private String                    parentId;

        private String                    viewTempletName;
        private String                    api;

        private String                    localDataPath;
        private String                    webUrl;
        private String                    flag;
        private String                    nextTemplet;
        private String                    nativeView;
        private String                    dataFlag;
        private String                    itemView;
        /**
         * 是否外部页面插件化
         */
        private String                    isPlug;

        /**
         * 外部页面插件化nativeView
         */
        private String                    nativeViewForPlugView;

        /**
         * Sent through the parcel with writeSerializable, so every element type must stay
         * Serializable; a null list is allowed and comes back as null.
         */
        private ArrayList<forwardListItem> forwardList;

        public void setIsPlug(String isPlug) {
            this.isPlug = isPlug;
        }

        public String getIsPlug() {
            return isPlug;
        }

        public String getNativeViewForPlugView() {
            return nativeViewForPlugView;
        }

        public void setNativeViewForPlugView(String nativeViewForPlugView) {
            this.nativeViewForPlugView = nativeViewForPlugView;
        }

        public String getItemView() {
            return itemView;
        }

        public void setItemView(String itemView) {
            this.itemView = itemView;
        }

        public String getDataFlag() {
            return dataFlag;
        }

        public void setDataFlag(String dataFlag) {
            this.dataFlag = dataFlag;
        }

        public String getNativeView() {
            return nativeView;
        }

        public void setNativeView(String nativeView) {
            this.nativeView = nativeView;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getParentId() {
            return parentId;
        }

        public void setParentId(String parentId) {
            this.parentId = parentId;
        }

        public String getViewTempletName() {
            return viewTempletName;
        }

        public void setViewTempletName(String viewTempletName) {
            this.viewTempletName = viewTempletName;
        }

        public String getApi() {
            return api;
        }

        public void setApi(String api) {
            this.api = api;
        }

        public String getLocalDataPath() {
            return localDataPath;
        }

        public void setLocalDataPath(String localDataPath) {
            this.localDataPath = localDataPath;
        }

        public String getWebUrl() {
            return webUrl;
        }

        public void setWebUrl(String webUrl) {
            this.webUrl = webUrl;
        }

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getNextTemplet() {
            return nextTemplet;
        }

        public void setNextTemplet(String nextTemplet) {
            this.nextTemplet = nextTemplet;
        }

        public ArrayList<forwardListItem> getForwardList() {
            return forwardList;
        }

        public void setForwardList(ArrayList<forwardListItem> forwardList) {
            this.forwardList = forwardList;
        }

        /**
         * Builds an empty template with every field null; the Parcel path uses the private
         * constructor instead.
         */
        public ViewTemplet() {
        }

        /**
         * Returns 0 because nothing written to the parcel is a file descriptor.
         */
        public int describeContents() {
            return 0;
        }

        /**
         * The parameter named flag hides the field of the same name inside this method, so the
         * field has to be written as this.flag.
         */
        public void writeToParcel(Parcel dest, int flag) {
            // The write order below must match the read order in ViewTemplet(Parcel) field for
            // field; a mismatch shifts every later value into the wrong field, and adding a field
            // means adding it at the same position in both.
            dest.writeString(id);
            dest.writeString(parentId);
            dest.writeString(viewTempletName);
            dest.writeString(api);
            dest.writeString(localDataPath);
            dest.writeString(webUrl);
            dest.writeString(this.flag);
            dest.writeString(nextTemplet);
            dest.writeString(nativeView);
            dest.writeString(dataFlag);
            dest.writeString(itemView);
            dest.writeString(isPlug);
            dest.writeString(nativeViewForPlugView);
            // Writes the whole ArrayList and its forwardListItem elements with Java serialization,
            // after all the Strings.
            dest.writeSerializable(forwardList);
        }

        /**
         * Reads values in the exact order writeToParcel wrote them; each readString returns null
         * where a null was written.
         */
        private ViewTemplet(Parcel in) {
            id = in.readString();
            parentId = in.readString();
            viewTempletName = in.readString();
            api = in.readString();
            localDataPath = in.readString();
            webUrl = in.readString();
            flag = in.readString();
            nextTemplet = in.readString();
            nativeView = in.readString();
            dataFlag = in.readString();
            itemView = in.readString();
            isPlug = in.readString();
            nativeViewForPlugView = in.readString();
            // The cast checks only that the value is an ArrayList; element types are not checked
            // at runtime.
            forwardList = (ArrayList<forwardListItem>) in.readSerializable();
        }

        /**
         * Android rebuilds ViewTemplet from a Parcel through this public static field, which must
         * keep the name CREATOR.
         */
        public static final Parcelable.Creator<ViewTemplet> CREATOR = new Parcelable.Creator<ViewTemplet>() {

            public ViewTemplet createFromParcel(Parcel in) {
                return new ViewTemplet(in);
            }

            // Returns an array of the given size filled with null.
            public ViewTemplet[] newArray(int size) {
                return new ViewTemplet[size];
            }
        };

    }

    /**
     * Serializable because ViewTemplet writes its list of these with writeSerializable; both
     * fields start as null.
     */
    public static class forwardListItem implements Serializable {
        private String nextTemplet;
        private String id;

        public String getNextTemplet() {
            return nextTemplet;
        }

        public void setNextTemplet(String nextTemplet) {
            this.nextTemplet = nextTemplet;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }
}
