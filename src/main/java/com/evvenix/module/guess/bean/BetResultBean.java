package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

/**
 * Reply of bet.betv2: the server's message and a result type under data.
 */
public class BetResultBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * The reply's data object: the message and the result type.
     */
    public static class DataBean {
        private String msg;
        /**
         * The result code as the server sends it, paired with msg.
         */
        private int type;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
