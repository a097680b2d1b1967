package com.evvenix.module.guess.bean;

/**
 * One past reward period of the user.
 */
public class LastRewardBean {

    /**
     * Every field is the server's text, numbers and flags alike. Parse before any arithmetic or
     * comparison.
     */
    private String sort;
    private String start_date;
    private String end_date;
    private String rank_read;
    private String profit;
    private String reward;
    private String settle_flag;

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStart_date() {
        return start_date;
    }

    public void setStart_date(String start_date) {
        this.start_date = start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public void setEnd_date(String end_date) {
        this.end_date = end_date;
    }

    public String getRank_read() {
        return rank_read;
    }

    public void setRank_read(String rank_read) {
        this.rank_read = rank_read;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getSettle_flag() {
        return settle_flag;
    }

    public void setSettle_flag(String settle_flag) {
        this.settle_flag = settle_flag;
    }
}
