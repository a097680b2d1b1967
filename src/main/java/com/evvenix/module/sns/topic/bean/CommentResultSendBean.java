package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

/** Result of sending a topic or comment; data carries the server's message. */
public class CommentResultSendBean extends BaseBean {
    private SendResultData data;

    public SendResultData getData() {
        return data;
    }

    public void setData(SendResultData data) {
        this.data = data;
    }

    /**
     * Static nested, so a JSON parser can create it without an outer instance.
     */
    public static class SendResultData {
        /**
         * The new item's id, kept as a string.
         */
        private String id;
        private String msg;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }
    }
}
