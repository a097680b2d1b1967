package com.evvenix.module.user.bean;

import com.evvenix.bean.BaseBean;

/**
 * The user's live-video count for the "my videos" row.
 */
public class UserVideoLiveBean extends BaseBean {

    private UserVideoLiveDetailBean data;

    public UserVideoLiveDetailBean getData() {
        return data;
    }

    public void setData(UserVideoLiveDetailBean data) {
        this.data = data;
    }

    public static class UserVideoLiveDetailBean {
        /**
         * The count arrives as text. Parse it before any arithmetic, and expect null when the
         * reply leaves it out.
         */
        private String total;

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
