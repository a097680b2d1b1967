package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.bean.ListBean;

import java.util.ArrayList;
import java.util.List;

/** One page of the replies a user wrote, each with the topic it belongs to. */
public class UserRelpyListBean extends ListBean<UserRelpyListBean.UserReplyItemBean, UserRelpyListBean> {
    /**
     * Starts empty rather than null so getSize and getItem work before any reply. Calling
     * setData(null) removes that guarantee.
     */
    private ArrayList<UserRelpyListBean.UserReplyItemBean> data = new ArrayList<UserRelpyListBean.UserReplyItemBean>();


    public ArrayList<UserRelpyListBean.UserReplyItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<UserRelpyListBean.UserReplyItemBean> data) {
        this.data = data;
    }

    @Override
    public int getSize() {
        return data.size();
    }

    @Override
    public void addNewData(UserRelpyListBean newData) {
    }

    @Override
    public void addOldData(UserRelpyListBean newData) {
    }

    @Override
    public UserRelpyListBean.UserReplyItemBean getItem(int position) {
        // Only the empty page is guarded and returns null. With items present, position must lie
        // in 0..size-1.
        if (data.size() > 0) {
            return data.get(position);
        }
        return null;
    }

    @Override
    public List<UserRelpyListBean.UserReplyItemBean> getItemList() {
        return data;
    }

    /**
     * One reply with its topic. Ids, flags, times, type and status are all strings as received, so
     * parse them where a number or a flag is needed.
     */
    public static class UserReplyItemBean extends BaseBean {
        private String id;
        private String user_id;
        private String user_name;
        private String avatar_url;
        /**
         * A string flag, not a boolean, so compare it against the exact value the reply uses.
         */
        private String is_vip;
        private String content;
        private String create_time;
        private String topic_id;
        private String topic_title;
        private String topic_type;
        private String topic_status;
        private String topic_user_name;
        /**
         * Either post may be missing from the reply and then stays null, so check both before
         * reading them.
         */
        private CommentBean parent_post;
        private CommentBean to_post;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_name() {
            return user_name;
        }

        public void setUser_name(String user_name) {
            this.user_name = user_name;
        }

        public String getAvatar_url() {
            return avatar_url;
        }

        public void setAvatar_url(String avatar_url) {
            this.avatar_url = avatar_url;
        }

        public String getIs_vip() {
            return is_vip;
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getTopic_id() {
            return topic_id;
        }

        public void setTopic_id(String topic_id) {
            this.topic_id = topic_id;
        }

        public String getTopic_title() {
            return topic_title;
        }

        public void setTopic_title(String topic_title) {
            this.topic_title = topic_title;
        }

        public String getTopic_type() {
            return topic_type;
        }

        public void setTopic_type(String topic_type) {
            this.topic_type = topic_type;
        }

        public String getTopic_status() {
            return topic_status;
        }

        public void setTopic_status(String topic_status) {
            this.topic_status = topic_status;
        }

        public String getTopic_user_name() {
            return topic_user_name;
        }

        public void setTopic_user_name(String topic_user_name) {
            this.topic_user_name = topic_user_name;
        }

        public CommentBean getParent_post() {
            return parent_post;
        }

        public void setParent_post(CommentBean parent_post) {
            this.parent_post = parent_post;
        }

        public CommentBean getTo_post() {
            return to_post;
        }

        public void setTo_post(CommentBean to_post) {
            this.to_post = to_post;
        }
    }
}
