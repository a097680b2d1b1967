/*
 * Adapts a list of AlbumBean objects to the ListBean contract, keeping them in an ArrayList that
 * starts empty. getSize reports that list's length.
 */
package com.evvenix.viewtemplet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 列表数据类
 * 
 */
public class AlbumListBean extends ListBean<AlbumBean,AlbumListBean> implements Parcelable {
    private ArrayList<AlbumBean> data;
    
    /**
     * Starting with an empty list lets getSize return 0 on a fresh bean. After setData(null),
     * getSize would throw NullPointerException.
     */
    public AlbumListBean() {
        data = new ArrayList<AlbumBean>();
    }
    
    public ArrayList<AlbumBean> getData() {
        return data;
    }

    public void setData(ArrayList<AlbumBean> data) {
        this.data = data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public AlbumBean getItem(int position) {
        return null;
    }

    @Override
    public void addNewData(AlbumListBean newData) {
    }

    @Override
    public void addOldData(AlbumListBean oldData) {
    }

    @Override
    public List<AlbumBean> getItemList() {
        return null;
    }
}
