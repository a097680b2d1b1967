package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

/**
 * The user's VIP-trial state; end_time is Unix seconds.
 */
public class VipExperienceInfoBean extends BaseBean {

    private DetailBean data;

    public DetailBean getData() {
        return data;
    }

    public void setData(DetailBean data) {
        this.data = data;
    }

    public static class DetailBean {
        /**
         * is_enabled is text, not a boolean. Compare its value as a string.
         */
        private String is_enabled;
        /**
         * end_time is seconds, so multiply by 1000 before comparing with
         * System.currentTimeMillis().
         */
        private long end_time;

        public String getIs_enabled() {
            return is_enabled;
        }

        public void setIs_enabled(String is_enabled) {
            this.is_enabled = is_enabled;
        }

        public long getEnd_time() {
            return end_time;
        }

        public void setEnd_time(long end_time) {
            this.end_time = end_time;
        }
    }
}
