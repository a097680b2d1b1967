/*
 * Holds one record as thirteen plain fields with matching getters and setters and no logic;
 * MyAllRecordListBean carries a list of these. Only raid_amount and raid_remain are int, and they
 * read 0 when never set. Every other field is a String that reads null when unset, including
 * user_raid_count, sequence and sort, so callers must parse and null-check them themselves.
 */
package com.evvenix.wallet.bean;

import java.io.Serializable;

/**
 * Implements Serializable without declaring a serialVersionUID, so the JVM derives one from the
 * class shape. Adding, removing or retyping a field changes that value, and instances serialized
 * before the change then fail to read back.
 */
public class MyAllRecordBean implements Serializable {

    private String raid_define_id;
    private String goods_id;
    private String goods_url;
    private String name;
    /**
     * raid_amount and raid_remain are the only primitives here. Nothing ties one to the other or
     * keeps either in range, so any relation between them is up to the code that fills them.
     */
    private int raid_amount;
    private int raid_remain;
    private String my_number;
    private String sequence;
    private String lucky_number;
    private String sort;
    /**
     * if_lucky and status are Strings, not booleans or enums, so callers get free text, or null
     * when unset, rather than a checked flag.
     */
    private String if_lucky;
    private String status;
    private String user_raid_count;

    public String getGoods_url() {
        return goods_url;
    }

    public void setGoods_url(String goods_url) {
        this.goods_url = goods_url;
    }

    public String getIf_lucky() {
        return if_lucky;
    }

    public void setIf_lucky(String if_lucky) {
        this.if_lucky = if_lucky;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUser_raid_count() {
        return user_raid_count;
    }

    public void setUser_raid_count(String user_raid_count) {
        this.user_raid_count = user_raid_count;
    }

    public int getRaid_amount() {
        return raid_amount;
    }

    public void setRaid_amount(int raid_amount) {
        this.raid_amount = raid_amount;
    }

    public int getRaid_remain() {
        return raid_remain;
    }

    public void setRaid_remain(int raid_remain) {
        this.raid_remain = raid_remain;
    }

    public String getLucky_number() {
        return lucky_number;
    }

    public void setLucky_number(String lucky_number) {
        this.lucky_number = lucky_number;
    }

    public String getRaid_define_id() {
        return raid_define_id;
    }

    public void setRaid_define_id(String raid_define_id) {
        this.raid_define_id = raid_define_id;
    }

    public String getMy_number() {
        return my_number;
    }

    public void setMy_number(String my_number) {
        this.my_number = my_number;
    }
}
