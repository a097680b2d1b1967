/*
 * Plain data holder for one past record: goods id, lucky number, sequence, a raid count, a record
 * id, a sort value, a reward time and the user's id, name and avatar. It has only getters and
 * setters. GoodsLastRecordListBean carries a list of these.
 */
package com.evvenix.wallet.bean;

public class GoodsLastRecordBean {
    private String avatar_url;
    private String goods_id;
    /**
     * Kept as a String, so the value is passed through exactly as received.
     */
    private String lucky_number;
    /**
     * A String, so callers must parse it before any arithmetic.
     */
    private String raid_num;
    private String record_id;
    /**
     * A long that stays 0 when missing; its time unit is not fixed by this class.
     */
    private long reward_time;
    private String sequence;
    /**
     * A String, so sorting on it is lexical unless it is parsed first.
     */
    private String sort;
    private String user_id;
    private String user_name;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getLucky_number() {
        return lucky_number;
    }

    public void setLucky_number(String lucky_number) {
        this.lucky_number = lucky_number;
    }

    public String getRaid_num() {
        return raid_num;
    }

    public void setRaid_num(String raid_num) {
        this.raid_num = raid_num;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public long getReward_time() {
        return reward_time;
    }

    public void setReward_time(long reward_time) {
        this.reward_time = reward_time;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
