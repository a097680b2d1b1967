/*
 * Describes a grouped list: a master object holds a list of sections, where each section is a list
 * of items, alongside a separate list of catalog strings. Items and cells implement Android's
 * Parcelable, so they can be packed into a Parcel, for example to travel in a Bundle; the wrapper
 * and master classes do not. Each Parcelable writes its strings in a fixed order, and its private
 * Parcel constructor reads them back in that same order. Keeping those two orders in step is the
 * contract any change must preserve.
 */
package com.evvenix.viewtemplet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * A数据实体
 */
public class AListViewFourBean {
    /**
     * Null until setData is called; getData returns the stored reference itself.
     */
    private AListViewFourMasterBean data;

    public AListViewFourMasterBean getData() {
        return data;
    }

    public void setData(AListViewFourMasterBean data) {
        this.data = data;
    }


    /**
     * Each item has an id and a name, written to a Parcel, and holds a list of cells in gridData.
     */
    public static class AListViewFourItemBean implements Parcelable {
        private String           id;
        private String           name;
        private ArrayList<AListViewFourCellBean> gridData;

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

        public ArrayList<AListViewFourCellBean> getGridData() {
            return gridData;
        }

        public void setGridData(ArrayList<AListViewFourCellBean> gridData) {
            this.gridData = gridData;
        }

        @Override
        public int describeContents() {
            // Returning 0 declares that the parcel carries no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order is the format: id first, then name. The private Parcel constructor
            // reads them in the same order. Swapping these writes, or adding one without a
            // matching read, shifts every later value.
            dest.writeString(id);
            dest.writeString(name);

        }

        /**
         * Android looks up a public static field named CREATOR by reflection when unparcelling.
         * createFromParcel hands the Parcel to the private constructor, and newArray only
         * allocates an empty array of the requested size.
         */
        public static final Parcelable.Creator<AListViewFourItemBean> CREATOR = new Parcelable.Creator<AListViewFourItemBean>() {

            @Override
            public AListViewFourItemBean[] newArray(int size) {
                return new AListViewFourItemBean[size];
            }

            @Override
            public AListViewFourItemBean createFromParcel(Parcel source) {
                return new AListViewFourItemBean(source);
            }
        };
        
        /**
         * Public no-arg constructor for code that builds items directly. The private constructor
         * is used only for unparcelling.
         */
        public AListViewFourItemBean() {
        }

        private AListViewFourItemBean(Parcel source) {
            id = source.readString();
            name = source.readString();

        }
    }


    public static class AListViewFourMasterBean {
        /**
         * listData and catalog are independent lists. Nothing here keeps their sizes equal, so
         * index i of one need not correspond to index i of the other.
         */
        private ArrayList<ArrayList<AListViewFourItemBean>> listData;
        private ArrayList<String>                      catalog;

        public ArrayList<ArrayList<AListViewFourItemBean>> getListData() {
            return listData;
        }


        public void setListData(ArrayList<ArrayList<AListViewFourItemBean>> listData) {
            this.listData = listData;
        }


        public ArrayList<String> getCatalog() {
            return catalog;
        }


        public void setCatalog(ArrayList<String> catalog) {
            this.catalog = catalog;
        }

    }
    
    public static class AListViewFourCellBean implements Parcelable {
        private String expand_id;
        private String expand_name;

        public String getExpand_id() {
            return expand_id;
        }

        public void setExpand_id(String expand_id) {
            this.expand_id = expand_id;
        }

        public String getExpand_name() {
            return expand_name;
        }

        public void setExpand_name(String expand_name) {
            this.expand_name = expand_name;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Same order rule as the item: expand_id first, then expand_name. The private
            // constructor reads them back in that order.
            dest.writeString(expand_id);
            dest.writeString(expand_name);

        }

        public static final Parcelable.Creator<AListViewFourCellBean> CREATOR = new Parcelable.Creator<AListViewFourCellBean>() {

            @Override
            public AListViewFourCellBean[] newArray(int size) {
                return new AListViewFourCellBean[size];
            }

            @Override
            public AListViewFourCellBean createFromParcel(Parcel source) {
                return new AListViewFourCellBean(source);
            }
        };
        
        public AListViewFourCellBean() {
            super();
        }

        private AListViewFourCellBean(Parcel source) {
            expand_id = source.readString();
            expand_name = source.readString();
        }
    }


}
