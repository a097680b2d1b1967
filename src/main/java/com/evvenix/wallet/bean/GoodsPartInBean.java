package com.evvenix.wallet.bean;

import java.util.List;

/**
 * A user's participation in one round of a goods item.
 */
public class GoodsPartInBean {

    private String sequence;
    private String name;
    /**
     * raid_total_num is text like the other counts, so parse it before doing arithmetic.
     */
    private String raid_total_num;
    private String status;
    private String lucky_number;
    /**
     * records and numbers are lists owned by this bean. They stay null until set, so check for
     * null before iterating.
     */
    private List<GoodsPartInTimeBean> records;
    /**
     * numbers holds each entry as text. Compare entries with equals, not ==.
     */
    private List<String> numbers;

    public String getSequence() {
        return sequence;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRaid_total_num() {
        return raid_total_num;
    }

    public void setRaid_total_num(String raid_total_num) {
        this.raid_total_num = raid_total_num;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLucky_number() {
        return lucky_number;
    }

    public void setLucky_number(String lucky_number) {
        this.lucky_number = lucky_number;
    }

    public List<GoodsPartInTimeBean> getRecords() {
        return records;
    }

    public void setRecords(List<GoodsPartInTimeBean> records) {
        this.records = records;
    }

    public List<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<String> numbers) {
        this.numbers = numbers;
    }
}
