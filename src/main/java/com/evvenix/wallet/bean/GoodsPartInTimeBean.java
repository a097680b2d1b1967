/*
 * Pairs an int raid count with a raid time kept as a String, so any parsing or formatting of that
 * time is left to callers.
 */
package com.evvenix.wallet.bean;

public class GoodsPartInTimeBean {
    private int raid_num;
    private String raid_time;

    public int getRaid_num() {
        return raid_num;
    }

    public void setRaid_num(int raid_num) {
        this.raid_num = raid_num;
    }

    public String getRaid_time() {
        return raid_time;
    }

    public void setRaid_time(String raid_time) {
        this.raid_time = raid_time;
    }
}
