package com.evvenix.wallet.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One of the user's shop records: a won or bought goods item with its delivery state.
 */
public class MyLuckyRecordBean implements Serializable {

    /**
     * Every field is written when this record is serialized. AddressBean and MyLuckyRecordExtrBean
     * must stay Serializable, or writing a record that holds them fails with
     * NotSerializableException.
     */
    private String record_id;
    private String goods_id;
    private String name;
    private String goods_url;
    private String sort;
    private String status;
    /**
     * price and reward_time are longs that stay 0 until set, so 0 can mean missing as well as
     * zero. The other numbers arrive as text.
     */
    private long price;
    private String unit_name;
    /**
     * raid_num, lucky_number and sequence are text. Parse them before comparing, since "10" sorts
     * before "9".
     */
    private String raid_num;
    private String lucky_number;
    private String sequence;
    private long reward_time;
    private String express_name;
    private String express_number;
    private String extra_msg;
    private String contact_qq;
    /**
     * address may be null when no delivery address was given. Check before reading its fields.
     */
    private AddressBean address;
    /**
     * ext stays null until set. Treat null as no extra lines.
     */
    private List<MyLuckyRecordExtrBean> ext;

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public long getPrice() {
        return price;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public String getUnit_name() {
        return unit_name;
    }

    public void setUnit_name(String unit_name) {
        this.unit_name = unit_name;
    }

    public String getRaid_num() {
        return raid_num;
    }

    public void setRaid_num(String raid_num) {
        this.raid_num = raid_num;
    }

    public String getLucky_number() {
        return lucky_number;
    }

    public void setLucky_number(String lucky_number) {
        this.lucky_number = lucky_number;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public long getReward_time() {
        return reward_time;
    }

    public void setReward_time(long reward_time) {
        this.reward_time = reward_time;
    }

    public String getExpress_name() {
        return express_name;
    }

    public void setExpress_name(String express_name) {
        this.express_name = express_name;
    }

    public String getExpress_number() {
        return express_number;
    }

    public void setExpress_number(String express_number) {
        this.express_number = express_number;
    }

    public String getExtra_msg() {
        return extra_msg;
    }

    public void setExtra_msg(String extra_msg) {
        this.extra_msg = extra_msg;
    }

    public String getContact_qq() {
        return contact_qq;
    }

    public void setContact_qq(String contact_qq) {
        this.contact_qq = contact_qq;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public List<MyLuckyRecordExtrBean> getExt() {
        return ext;
    }

    public void setExt(List<MyLuckyRecordExtrBean> ext) {
        this.ext = ext;
    }
}
