package com.evvenix.module.sns.topic.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.MessageBean;

/**
 * One row of the message list: a chat ("tim") or a notification group built from a MessageBean.
 * messageBean is not written to the parcel.
 */
public class SessionBean extends BaseBean implements Parcelable {
    private String id;
    private String type;
    private String name;
    private String avatar;
    private String time;
    private String lastMsg;
    private int unreadCount;
    /**
     * Not written to the parcel, so after a round trip through a Parcel this is null. The receiver
     * must rebuild it or not rely on it.
     */
    private MessageBean messageBean;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public MessageBean getMessageBean() {
        return messageBean;
    }

    public void setMessageBean(MessageBean messageBean) {
        this.messageBean = messageBean;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(type);
        parcel.writeString(name);
        parcel.writeString(avatar);
        parcel.writeString(time);
        parcel.writeString(lastMsg);
        parcel.writeInt(unreadCount);
    }

    /**
     * Android uses this to rebuild the bean from a parcel. messageBean is left null.
     */
    public static final Creator<SessionBean> CREATOR = new Creator<SessionBean>() {
        @Override
        public SessionBean createFromParcel(Parcel parcel) {
            SessionBean bean = new SessionBean();
            bean.id = parcel.readString();
            bean.type = parcel.readString();
            bean.name = parcel.readString();
            bean.avatar = parcel.readString();
            bean.time = parcel.readString();
            bean.lastMsg = parcel.readString();
            bean.unreadCount = parcel.readInt();
            return bean;
        }

        @Override
        public SessionBean[] newArray(int i) {
            return new SessionBean[i];
        }
    };
}
