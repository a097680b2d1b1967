/*
 * Plain data holder for one goods item's detail: ids, name, URLs, prices, raid counts and limits,
 * status flags, text declarations, an optional winner record and score options. It only stores
 * values through getters and setters and does no checking or computing. Integer fields default to
 * 0 when unset, and object, array and String fields default to null.
 */
package com.evvenix.wallet.bean;

public class GoodsDetailBean {
    private String buy_url;
    private String currency_type;
    private String desc_url;
    private String goods_id;
    private String goods_url;
    private String name;
    /**
     * An int flag, so a missing value and an explicit 0 look the same.
     */
    private int next_is_active;
    /**
     * An integer, so fractional prices cannot be held here.
     */
    private int price;
    private int raid_amount;
    private String raid_define_id;
    private int raid_total;
    private String sequence;
    /**
     * Defaults to 0 when unset, which cannot be told apart from a status of 0.
     */
    private int status;
    private int user_limit;
    /**
     * Held as a String, unlike the int raid counts in this class, so callers must parse it to
     * compare it with them.
     */
    private String user_raid_count;
    private int raid_remain;
    /**
     * Nested winner details; this stays null when the payload has none, so callers must check it
     * before reading from it.
     */
    private GoodsRewardUserBean reward_user;
    /**
     * The getter and setter pass this array by reference, so changes made by a caller show up in
     * the bean.
     */
    private String[] raid_score_options;
    private String types;
    private String lucky_number;
    private String new_goods_id;
    private String resume;
    private String unit_name;
    private String buy_declare;
    /**
     * An int, while goods_id and new_goods_id are Strings, so comparing them needs a conversion.
     */
    private int buy_goods_id;
    private int buy_price;
    private int buy_remain;
    private String raid_declare;
    private String deliver_declare;

    public String getBuy_url() {
        return buy_url;
    }

    public void setBuy_url(String buy_url) {
        this.buy_url = buy_url;
    }

    public String getCurrency_type() {
        return currency_type;
    }

    public void setCurrency_type(String currency_type) {
        this.currency_type = currency_type;
    }

    public String getDesc_url() {
        return desc_url;
    }

    public void setDesc_url(String desc_url) {
        this.desc_url = desc_url;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNext_is_active() {
        return next_is_active;
    }

    public void setNext_is_active(int next_is_active) {
        this.next_is_active = next_is_active;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getRaid_amount() {
        return raid_amount;
    }

    public void setRaid_amount(int raid_amount) {
        this.raid_amount = raid_amount;
    }

    public String getRaid_define_id() {
        return raid_define_id;
    }

    public void setRaid_define_id(String raid_define_id) {
        this.raid_define_id = raid_define_id;
    }

    public int getRaid_total() {
        return raid_total;
    }

    public void setRaid_total(int raid_total) {
        this.raid_total = raid_total;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUser_limit() {
        return user_limit;
    }

    public void setUser_limit(int user_limit) {
        this.user_limit = user_limit;
    }

    public String getUser_raid_count() {
        return user_raid_count;
    }

    public void setUser_raid_count(String user_raid_count) {
        this.user_raid_count = user_raid_count;
    }

    public int getRaid_remain() {
        return raid_remain;
    }

    public void setRaid_remain(int raid_remain) {
        this.raid_remain = raid_remain;
    }

    public GoodsRewardUserBean getReward_user() {
        return reward_user;
    }

    public void setReward_user(GoodsRewardUserBean reward_user) {
        this.reward_user = reward_user;
    }

    /**
     * Returns the stored array itself, not a copy, so writing into it changes this bean.
     */
    public String[] getRaid_score_options() {
        return raid_score_options;
    }

    /**
     * Keeps the caller's array reference; later changes to that array change the bean.
     */
    public void setRaid_score_options(String[] raid_score_options) {
        this.raid_score_options = raid_score_options;
    }

    public String getTypes() {
        return types;
    }

    public void setTypes(String types) {
        this.types = types;
    }

    public String getLucky_number() {
        return lucky_number;
    }

    public void setLucky_number(String lucky_number) {
        this.lucky_number = lucky_number;
    }

    public String getNew_goods_id() {
        return new_goods_id;
    }

    public void setNew_goods_id(String new_goods_id) {
        this.new_goods_id = new_goods_id;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getBuy_declare() {
        return buy_declare;
    }

    public void setBuy_declare(String buy_declare) {
        this.buy_declare = buy_declare;
    }

    public int getBuy_goods_id() {
        return buy_goods_id;
    }

    public void setBuy_goods_id(int buy_goods_id) {
        this.buy_goods_id = buy_goods_id;
    }

    public int getBuy_price() {
        return buy_price;
    }

    public void setBuy_price(int buy_price) {
        this.buy_price = buy_price;
    }

    public int getBuy_remain() {
        return buy_remain;
    }

    public void setBuy_remain(int buy_remain) {
        this.buy_remain = buy_remain;
    }

    public String getRaid_declare() {
        return raid_declare;
    }

    public void setRaid_declare(String raid_declare) {
        this.raid_declare = raid_declare;
    }

    public String getDeliver_declare() {
        return deliver_declare;
    }

    public void setDeliver_declare(String deliver_declare) {
        this.deliver_declare = deliver_declare;
    }
}
