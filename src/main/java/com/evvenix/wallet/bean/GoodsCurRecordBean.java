/*
 * Plain data holder for one record row: a user's id, name, avatar and coin-level details, a raid
 * count and time, a record id, a sort value and a VIP flag. It has only getters and setters, with
 * no validation or logic. GoodsCurRecordListBean carries a list of these.
 */
package com.evvenix.wallet.bean;

public class GoodsCurRecordBean {
    private String avatar_url;
    /**
     * Stored as a String, so callers must parse it before doing any arithmetic or numeric
     * comparison.
     */
    private String raid_num;
    private String record_id;
    /**
     * A String, so ordering by it is lexical unless callers parse it: "10" sorts before "9".
     */
    private String sort;
    private String user_id;
    /**
     * The only non-String field here; a missing value stays 0, and its time unit is not fixed by
     * this class.
     */
    private long raid_time;
    private String user_name;
    private String coin_level_id;
    private String coin_level_name;
    private String coin_level_url;
    /**
     * A String rather than a boolean, so what counts as VIP is decided by the callers that compare
     * it.
     */
    private String is_vip;

    public String getAvatar_url() {
        return avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public String getRaid_num() {
        return raid_num;
    }

    public void setRaid_num(String raid_num) {
        this.raid_num = raid_num;
    }

    public long getRaid_time() {
        return raid_time;
    }

    public void setRaid_time(long raid_time) {
        this.raid_time = raid_time;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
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

    public String getCoin_level_id() {
        return coin_level_id;
    }

    public void setCoin_level_id(String coin_level_id) {
        this.coin_level_id = coin_level_id;
    }

    public String getCoin_level_name() {
        return coin_level_name;
    }

    public void setCoin_level_name(String coin_level_name) {
        this.coin_level_name = coin_level_name;
    }

    public String getCoin_level_url() {
        return coin_level_url;
    }

    public void setCoin_level_url(String coin_level_url) {
        this.coin_level_url = coin_level_url;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }
}
