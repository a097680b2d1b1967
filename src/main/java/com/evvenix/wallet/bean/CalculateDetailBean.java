/*
 * Plain holder with five string values and a list of CalculateRecordBean. Each is exposed through
 * an unchecked getter and setter that does no conversion. getNumbers returns the stored list
 * itself, so changes made through it change this bean.
 */
package com.evvenix.wallet.bean;

import java.util.List;

public class CalculateDetailBean {

    private String cal;

    private String goods_id;

    private String lucky_number;

    /**
     * Null until set, because nothing here creates a default list.
     */
    private List<CalculateRecordBean> numbers;

    private String raid_amount;

    private String status;

    public List<CalculateRecordBean> getNumbers() {
        return numbers;
    }

    public void setNumbers(List<CalculateRecordBean> numbers) {
        this.numbers = numbers;
    }

    public String getCal() {
        return cal;
    }

    public void setCal(String cal) {
        this.cal = cal;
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

    public String getRaid_amount() {
        return raid_amount;
    }

    public void setRaid_amount(String raid_amount) {
        this.raid_amount = raid_amount;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
