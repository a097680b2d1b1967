package com.evvenix.wallet.bean;

/**
 * One goods item of the shop grid; the raid counts are numbers in text.
 */
public class GoodsListDetailBean {

    /**
     * goods_id and raid_define_id are what a tap on this item hands on to GoodsDetailActivity, as
     * "goods_id" and "define_id".
     */
    private String goods_id;
    private String raid_define_id;
    private String name;
    private String goods_url;
    private String status;
    /**
     * The raid counts are text. Parse them before comparing or doing arithmetic, because text
     * order puts "10" before "9".
     */
    private String raid_remain;
    private String raid_total;
    private String raid_amount;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getRaid_define_id() {
        return raid_define_id;
    }

    public void setRaid_define_id(String raid_define_id) {
        this.raid_define_id = raid_define_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRaid_remain() {
        return raid_remain;
    }

    public void setRaid_remain(String raid_remain) {
        this.raid_remain = raid_remain;
    }

    public String getRaid_total() {
        return raid_total;
    }

    public void setRaid_total(String raid_total) {
        this.raid_total = raid_total;
    }

    public String getRaid_amount() {
        return raid_amount;
    }

    public void setRaid_amount(String raid_amount) {
        this.raid_amount = raid_amount;
    }
}
