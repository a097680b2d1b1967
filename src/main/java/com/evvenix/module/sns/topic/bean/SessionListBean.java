/*
 * Holds a list of SessionBean items and serves it through the ListBean contract. It can also be
 * passed between Android components as a Parcelable, and only the data list goes into the parcel.
 */
package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

public class SessionListBean extends ListBean<SessionBean, SessionListBean> implements Parcelable {

    private ArrayList<SessionBean> data = new ArrayList<SessionBean>();

    public ArrayList<SessionBean> getData() {
        return data;
    }

    public void setData(ArrayList<SessionBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public void addNewData(SessionListBean newData) {

    }

    @Override
    public void addOldData(SessionListBean newData) {

    }

    @Override
    public SessionBean getItem(int position) {
        // Returns null only when the list is empty; any other position must be within range, or
        // ArrayList.get throws.
        if(data.size() > 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<SessionBean> getItemList() {
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Writes the list with writeTypedList, which createFromParcel mirrors with readTypedList
        // and SessionBean.CREATOR. Changing one side without the other breaks reading.
        parcel.writeTypedList(data);
    }

    public static final Creator<SessionListBean> CREATOR = new Creator<SessionListBean>() {
        @Override
        public SessionListBean createFromParcel(Parcel parcel) {
            // Builds the bean through the no-argument constructor and fills a fresh list, so the
            // restored bean holds new SessionBean objects created by SessionBean.CREATOR.
            SessionListBean sessionListBean = new SessionListBean();
            sessionListBean.data = new ArrayList<SessionBean>();
            parcel.readTypedList(sessionListBean.data, SessionBean.CREATOR);
            return sessionListBean;
        }

        @Override
        public SessionListBean[] newArray(int i) {
            return new SessionListBean[i];
        }
    };

}
