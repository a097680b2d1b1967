package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/** One page of friends (or of the black list). version is echoed back so the server can answer is_update false when nothing changed. */
public class FriendListBean extends ListBean<FriendListBean.FriendBean, FriendListBean> {
    /**
     * Starts as an empty list so getSize and getItem meet no null before data is set.
     * setData(null) would undo that.
     */
    private ArrayList<FriendListBean.FriendBean> data = new ArrayList<FriendListBean.FriendBean>();
    /**
     * The version this page belongs to, to be sent back on the next request.
     */
    private long version;
    private boolean is_update;

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public boolean is_update() {
        return is_update;
    }

    public void setIs_update(boolean is_update) {
        this.is_update = is_update;
    }

    public ArrayList<FriendListBean.FriendBean> getData() {
        return data;
    }

    public void setData(ArrayList<FriendListBean.FriendBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public void addNewData(FriendListBean newData) {
    }

    @Override
    public void addOldData(FriendListBean newData) {
    }

    @Override
    public FriendListBean.FriendBean getItem(int position) {
        // Any position on an empty list gives null. On a non-empty list, a position out of range
        // throws IndexOutOfBoundsException.
        if (data.size() > 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<FriendListBean.FriendBean> getItemList() {
        // Returns the backing list itself, so a caller's changes show in getSize and getItem.
        return data;
    }

    public static class FriendBean extends BaseBean {
        private String id;
        /**
         * The chat id, separate from id; it is the one to use when matching chat sessions.
         */
        private String im_id;
        private String nickname;
        private String avatar;
        private String is_vip;
        private String self_explicable;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getIm_id() {
            return im_id;
        }

        public void setIm_id(String im_id) {
            this.im_id = im_id;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getSelf_explicable() {
            return self_explicable;
        }

        public void setSelf_explicable(String self_explicable) {
            this.self_explicable = self_explicable;
        }
    }
}
