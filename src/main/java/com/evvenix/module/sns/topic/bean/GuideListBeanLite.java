/*
 * Carries a list of guide entries, each a pair of paramId and nextTemplet strings, that can be
 * passed between Android components as a Parcelable.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class GuideListBeanLite extends BaseBean {

    private ArrayList<GuideBeanLite> data; //引导列表

    public ArrayList<GuideBeanLite> getData() {
        return data;
    }

    public void setData(ArrayList<GuideBeanLite> data) {
        this.data = data;
    }

    public static class GuideBeanLite implements Parcelable {

        /**
         * 引导词
         */
        private String paramId;
        /**
         * 跳转模板
         */
        private String nextTemplet;

        public String getParamId() {
            return paramId;
        }

        public void setParamId(String paramId) {
            this.paramId = paramId;
        }

        public String getNextTemplet() {
            return nextTemplet;
        }

        public void setNextTemplet(String nextTemplet) {
            this.nextTemplet = nextTemplet;
        }

        /**
         * Declaring the private Parcel constructor removes Java's default constructor, so plain
         * callers create entries with this public no-argument one.
         */
        public GuideBeanLite() {

        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(paramId);
            parcel.writeString(nextTemplet);
        }

        private GuideBeanLite(Parcel parcel) {
            paramId = parcel.readString();
            nextTemplet = parcel.readString();
        }

        /**
         * Android uses this CREATOR to rebuild single entries, and arrays of entries, from a
         * Parcel.
         */
        public static final Creator<GuideBeanLite> CREATOR = new Creator<GuideBeanLite>() {
            @Override
            public GuideBeanLite createFromParcel(Parcel parcel) {
                return new GuideBeanLite(parcel);
            }

            @Override
            public GuideBeanLite[] newArray(int i) {
                return new GuideBeanLite[i];
            }
        };
    }
}
