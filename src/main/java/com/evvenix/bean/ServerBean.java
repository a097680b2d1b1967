package com.evvenix.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reply of the game server list call: for each platform (android, ios) the servers of each login
 * channel (qq, wechat).
 */
public class ServerBean extends BaseBean {

    /**
     * Null when the reply carries no data.
     */
    private ServerListBean data;

    public ServerListBean getData() {
        return data;
    }

    public void setData(ServerListBean data) {
        this.data = data;
    }

    public static class ServerListBean {
        /**
         * Either platform list is null when the reply leaves it out.
         */
        private PlatServerListBean android_list;
        private PlatServerListBean ios_list;

        public PlatServerListBean getAndroid_list() {
            return android_list;
        }

        public void setAndroid_list(PlatServerListBean android_list) {
            this.android_list = android_list;
        }

        public PlatServerListBean getIos_list() {
            return ios_list;
        }

        public void setIos_list(PlatServerListBean ios_list) {
            this.ios_list = ios_list;
        }

        public static class PlatServerListBean {
            /**
             * Both channel lists start empty, so an absent channel iterates as no servers.
             */
            private ArrayList<ServerMasterBean> qq = new ArrayList<ServerMasterBean>();
            private ArrayList<ServerMasterBean> wechat = new ArrayList<ServerMasterBean>();

            public ArrayList<ServerMasterBean> getQq() {
                return qq;
            }

            public void setQq(ArrayList<ServerMasterBean> qq) {
                this.qq = qq;
            }

            public ArrayList<ServerMasterBean> getWechat() {
                return wechat;
            }

            public void setWechat(ArrayList<ServerMasterBean> wechat) {
                this.wechat = wechat;
            }
        }

        /**
         * One game server, e.g. {id: "100010001", title: "..."}.
         */
        public static class ServerMasterBean implements Parcelable {
            /**
             * id is text even though it looks numeric, e.g. "100010001".
             */
            private String id;
            private String title;

            public ServerMasterBean() {
            }

            protected ServerMasterBean(Parcel in) {
                // Reads id then title, the order writeToParcel writes them; both must change
                // together.
                id = in.readString();
                title = in.readString();
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            @Override
            public int describeContents() {
                // 0 means the parcel holds no file descriptors.
                return 0;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(id);
                dest.writeString(title);
            }

            /**
             * Android finds the creator by the name CREATOR, so it must stay public static final
             * with this name.
             */
            public static final Creator<ServerMasterBean> CREATOR = new Creator<ServerMasterBean>() {
                @Override
                public ServerMasterBean createFromParcel(Parcel in) {
                    return new ServerMasterBean(in);
                }

                @Override
                public ServerMasterBean[] newArray(int size) {
                    return new ServerMasterBean[size];
                }
            };
        }
    }
}
