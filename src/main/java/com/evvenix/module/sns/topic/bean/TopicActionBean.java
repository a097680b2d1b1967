/*
 * Models the result of an action on a topic: the outer bean wraps one data object holding the
 * topic's counters as received strings, one favourite flag returned as a raw string, and two flags
 * exposed as booleans through an exact match with "1".
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class TopicActionBean extends BaseBean {
    /**
     * Stays null until setData is called; getData does not create a default.
     */
    private TopicActionDataBean data;

    public TopicActionDataBean getData() {
        return this.data;
    }

    public void setData(TopicActionDataBean val) {
        this.data = val;
    }


    /**
     * Counters are stored and returned exactly as received, with no parsing, so a caller that
     * needs a number must convert it and handle text that is not numeric.
     */
    public static class TopicActionDataBean {
        private String floor_count;
        private String comment_count;
        private String good_count;
        private String bad_count;
        private String fav_count;
        private String share_count;
        private String is_fav;
        private String had_good;
        private String had_bad;

        /**
         * Calls equals on the field itself, so had_good must have been set before this is called;
         * "1" gives true and any other string gives false.
         */
        public boolean had_good() {
            return had_good.equals("1");
        }

        public void setHad_good(String had_good) {
            this.had_good = had_good;
        }

        /**
         * Has the same precondition as had_good: had_bad must be non-null because equals is called
         * on it, and only "1" counts as true.
         */
        public boolean had_bad() {
            return had_bad.equals("1");
        }

        public void setHad_bad(String had_bad) {
            this.had_bad = had_bad;
        }

        public String getFloor_count() {
            return this.floor_count;
        }

        public void setFloor_count(String val) {
            this.floor_count = val;
        }

        public String getComment_count() {
            return this.comment_count;
        }

        public void setComment_count(String val) {
            this.comment_count = val;
        }

        public String getGood_count() {
            return this.good_count;
        }

        public void setGood_count(String val) {
            this.good_count = val;
        }

        public String getBad_count() {
            return this.bad_count;
        }

        public void setBad_count(String val) {
            this.bad_count = val;
        }

        public String getFav_count() {
            return this.fav_count;
        }

        public void setFav_count(String val) {
            this.fav_count = val;
        }

        public String getShare_count() {
            return this.share_count;
        }

        public void setShare_count(String val) {
            this.share_count = val;
        }

        /**
         * Unlike had_good and had_bad, this flag is returned as the raw string, so the caller
         * decides which values mean favourited.
         */
        public String getIs_fav() {
            return this.is_fav;
        }

        public void setIs_fav(String val) {
            this.is_fav = val;
        }
    }

}
