package com.evvenix.bean;

/**
 * Reply of the clock check call: the server's time in data.check_timestamp.
 */
public class CheckClockBean extends BaseBean {
    private CheckClockDataBean data;

    public CheckClockDataBean getData() {
        return data;
    }

    public void setData(CheckClockDataBean data) {
        this.data = data;
    }

    public static class CheckClockDataBean {
        /**
         * A primitive long, so a reply without the key reads as 0.
         */
        private long check_timestamp;

        public long getCheck_timestamp() {
            return check_timestamp;
        }

        public void setCheck_timestamp(long check_timestamp) {
            this.check_timestamp = check_timestamp;
        }
    }
}
