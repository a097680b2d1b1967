/*
 * Plain data holder for the user attached to a goods item as its reward user: id, name, avatar, a
 * raid count and coin-level id, name and URL. It is nested in GoodsDetailBean as reward_user and
 * offers only getters and setters.
 */
package com.evvenix.wallet.bean;

public class GoodsRewardUserBean {
    private String avatar_url;
    /**
     * Held as a String, so callers must parse it before using it as a number.
     */
    private String raid_num;
    private String user_id;
    private String user_name;
    /**
     * This and the two coin_level fields below are independent Strings, and nothing here keeps
     * them consistent.
     */
    private String coin_level_id;
    private String coin_level_name;
    private String coin_level_url;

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
}
