/*
 * Carries the overview figures under data: a usable score held both as an int and in a separate
 * string field, a win score total, a percent rank, a win count and a win rate string. Getters and
 * setters only store and return values, so the int fields read 0 until set.
 */
package com.evvenix.module.guess.bean;

import com.evvenix.bean.BaseBean;

/**
 * 获取竞猜概览基础信息的返回结果
 */

public class GuessInfoBean extends BaseBean {


    private GuessInfoDetailBean data;


    public GuessInfoDetailBean getData() {
        return data;
    }

    public void setData(GuessInfoDetailBean data) {
        this.data = data;
    }

    public static class GuessInfoDetailBean {

        /**
         * usable_score and usable_score_array hold separate values; setting one does not update
         * the other, so callers keep them consistent.
         */
        private int usable_score;
        private String usable_score_array;
        private int win_score_total;
        private int percent_rank;
        private int win_count;
        /**
         * win_rate is text while win_count is an int, and nothing here derives one from the other.
         */
        private String win_rate;


        public int getPercent_rank() {
            return percent_rank;
        }

        public void setPercent_rank(int percent_rank) {
            this.percent_rank = percent_rank;
        }

        public int getUsable_score() {
            return usable_score;
        }

        public void setUsable_score(int usable_score) {
            this.usable_score = usable_score;
        }

        public String getUsable_score_array() {
            return usable_score_array;
        }

        public void setUsable_score_array(String usable_score_array) {
            this.usable_score_array = usable_score_array;
        }

        public int getWin_count() {
            return win_count;
        }

        public void setWin_count(int win_count) {
            this.win_count = win_count;
        }

        public String getWin_rate() {
            return win_rate;
        }

        public void setWin_rate(String win_rate) {
            this.win_rate = win_rate;
        }

        public int getWin_score_total() {
            return win_score_total;
        }

        public void setWin_score_total(int win_score_total) {
            this.win_score_total = win_score_total;
        }
    }
}
