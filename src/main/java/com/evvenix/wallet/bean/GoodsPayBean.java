/*
 * Plain data holder for a pay result: goods id and name, a red packet name, raid count and time,
 * record id, sequence, success and return codes, a value string, and model and deliver types. It
 * has only getters and setters, so every int or long field left unset reads as 0.
 */
package com.evvenix.wallet.bean;

public class GoodsPayBean {
    private String goods_id;
    private String  name;
    private String red_packet_name;
    private int raid_num;
    /**
     * A long that stays 0 when missing; its time unit is not fixed here.
     */
    private long raid_time;
    /**
     * A long here, while the other record beans hold record_id as a String, so matching them needs
     * a conversion.
     */
    private long record_id;
    private String sequence;
    /**
     * An int, so an unset result and an explicit 0 look the same.
     */
    private int success;
    /**
     * Kept as a String, unlike raid_num here, which is an int.
     */
    private String user_raid_count;
    /**
     * Defaults to 0 when absent, so callers cannot tell a missing code from a code of 0.
     */
    private int return_code;
    /**
     * A free-form String with no parsing or checking in this class.
     */
    private String value;
    /**
     * This and deliver_type are int codes that default to 0 when unset.
     */
    private int model_type;
    private int deliver_type;

    public int getModel_type() {
        return model_type;
    }

    public void setModel_type(int model_type) {
        this.model_type = model_type;
    }

    public int getDeliver_type() {
        return deliver_type;
    }

    public void setDeliver_type(int deliver_type) {
        this.deliver_type = deliver_type;
    }

    public long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(long record_id) {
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

    public int getRaid_num() {
        return raid_num;
    }

    public void setRaid_num(int raid_num) {
        this.raid_num = raid_num;
    }

    public long getRaid_time() {
        return raid_time;
    }

    public void setRaid_time(long raid_time) {
        this.raid_time = raid_time;
    }

    public String getRed_packet_name() {
        return red_packet_name;
    }

    public void setRed_packet_name(String red_packet_name) {
        this.red_packet_name = red_packet_name;
    }

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }

    public String getUser_raid_count() {
        return user_raid_count;
    }

    public void setUser_raid_count(String user_raid_count) {
        this.user_raid_count = user_raid_count;
    }

    public int getReturn_code() {
        return return_code;
    }

    public void setReturn_code(int return_code) {
        this.return_code = return_code;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }


}
