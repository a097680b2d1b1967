package com.evvenix.viewtemplet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;
import java.util.ArrayList;
import java.util.List;

/**
 * Data of the tabbed list template: the tab names and, for each tab, its items.
 */
public class AListViewTwoBean extends BaseBean {

    /**
     * Read together with listData, one entry per tab. Both are null until set.
     */
    private ArrayList<String> catalog;
    private ArrayList<ArrayList<AListViewTwoItemBean>> listData;

    public ArrayList<String> getCatalog() {
        return catalog;
    }

    public void setCatalog(ArrayList<String> catalog) {
        this.catalog = catalog;
    }

    public ArrayList<ArrayList<AListViewTwoItemBean>> getListData() {
        return listData;
    }

    public void setListData(ArrayList<ArrayList<AListViewTwoItemBean>> listData) {
        this.listData = listData;
    }

    /** One row of a tab; parcelable so each tab's rows can go to its fragment. */
    public static class AListViewTwoItemBean implements Parcelable {

        public static final Creator<AListViewTwoItemBean> CREATOR = new Creator<AListViewTwoItemBean>() {
            @Override
            public AListViewTwoItemBean createFromParcel(Parcel in) {
                // Fields must be read in the order writeToParcel writes them, id then name. A
                // change to one order without the other swaps the two values.
                AListViewTwoItemBean bean = new AListViewTwoItemBean();
                bean.id = in.readString();
                bean.name = in.readString();
                return bean;
            }

            @Override
            public AListViewTwoItemBean[] newArray(int size) {
                return new AListViewTwoItemBean[size];
            }
        };

        @Override
        public int describeContents() {
            // The parcel carries no file descriptors, so there are no special contents to flag.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // This order must match createFromParcel.
            dest.writeString(id);
            dest.writeString(name);
        }


        /**
         * Only id and name travel through the parcel. A new field must be added to both
         * writeToParcel and createFromParcel, or it arrives null.
         */
        private String id;
        private String name;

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
    }
}
