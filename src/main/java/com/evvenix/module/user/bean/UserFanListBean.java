package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;
import java.util.List;

/**
 * One page of the user's fans or of the users they follow.
 */
public class UserFanListBean extends BaseBean {

    private List<UserFanBean> data;
    /**
     * The size sent with the page, kept apart from data.size(). It is 0 when the reply leaves it
     * out.
     */
    private int list_size;

    public List<UserFanBean> getData() {
        return data;
    }

    public void setData(List<UserFanBean> data) {
        this.data = data;
    }

    public int getList_size() {
        return list_size;
    }

    public void setList_size(int list_size) {
        this.list_size = list_size;
    }

    /**
     * One fan or followed user. uid is text here, while VipInfoDetailBean holds it as an int.
     */
    public static class UserFanBean {
        private String uid;
        private String nickname;
        private String avatar;
        private String sign;
        /**
         * An int, not a boolean, so read it by the values the reply sends. It is 0 when the field
         * is absent.
         */
        private int is_attention;

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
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

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }

        public int getIs_attention() {
            return is_attention;
        }

        public void setIs_attention(int is_attention) {
            this.is_attention = is_attention;
        }
    }
}
