/*
 * Keeps a list of RingMasterModel records while declaring itself a ListBean of MessageBean and
 * MessageListBean. The generic item methods are therefore typed for messages, while data holds
 * ring records. getSize counts the data list, which starts empty. Each record holds string fields
 * plus two public mutable fields, isShowOperate and isPlayState, that start at false and "0".
 */
package com.evvenix.viewtemplet.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;
import com.evvenix.bean.MessageBean;
import com.evvenix.bean.MessageListBean;

import java.util.ArrayList;
import java.util.List;

public class RingListBean extends ListBean<MessageBean,MessageListBean> implements Parcelable {
    private ArrayList<RingMasterModel> data;
    /**
     * The empty list lets getSize return 0 before any data arrives. setData(null) would make
     * getSize throw NullPointerException.
     */
    public RingListBean() {
        data = new ArrayList<RingMasterModel>();
    }
    public ArrayList<RingMasterModel> getData() {
        return data;
    }

    public void setData(ArrayList<RingMasterModel> data) {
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
    public MessageBean getItem(int position) {
        return null;
    }

    @Override
    public void addNewData(MessageListBean newData) {
    }

    @Override
    public void addOldData(MessageListBean oldData) {
    }

    @Override
    public List<MessageBean> getItemList() {
        return null;
    }

    /**
     * Extends BaseBean and overrides its id accessors, so a BaseBean reference reads and writes
     * this record's own id field.
     */
    public static class RingMasterModel extends BaseBean {
        private String id;
        private String special_id;
        private String name;
        private String resource_path;
        private String update_time;
        private String description;
        private String resource_thumb;

        public String getResource_thumb() {
            return resource_thumb;
        }

        public void setResource_thumb(String resource_thumb) {
            this.resource_thumb = resource_thumb;
        }
        @Override
        public String getId() {
            return id;
        }

        @Override
        public void setId(String id) {
            this.id = id;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getResource_path() {
            return resource_path;
        }

        public void setResource_path(String resource_path) {
            this.resource_path = resource_path;
        }

        public void setUpdate_time(String update_time) {
            this.update_time = update_time;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        /**
         * Public and mutable, outside the getter/setter pattern. It is false on every new record,
         * and no method here changes it.
         */
        public boolean isShowOperate = false;
        /**
         * Test with "1".equals(isPlayState), so that a null assigned here reads as not playing
         * rather than throwing.
         */
        public String isPlayState="0";//0音乐状态是停止，1音乐状态是播放
    }
}
