package com.evvenix.wallet.bean;

/**
 * One line of the winners ticker: who won what.
 */
public class ScrollMessageBean {

    /**
     * Each bean is one ticker line, shown as received.
     */
    private String user_name;
    private String reward;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
