/*
 * Plain holder for one record, with eight fields behind getters and setters that do no checks or
 * conversion.
 */
package com.evvenix.wallet.bean;

public class CoinRecordItemBean {

    /**
     * The numeric fields are primitives, so any that are never set read as 0, and count and
     * create_time are long values rather than int.
     */
    private int coin_type;
    private long count;
    private long create_time;
    private String desc;
    private int id;
    private int in_or_ex;
    private String game_name;
    private String deal_number;


    public int getCoin_type() {
        return coin_type;
    }

    public void setCoin_type(int coin_type) {
        this.coin_type = coin_type;
    }

    public long getCount() {
        return count;
    }

    public void setCount(long count) {
        this.count = count;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


    public int getIn_or_ex() {
        return in_or_ex;
    }

    public void setIn_or_ex(int in_or_ex) {
        this.in_or_ex = in_or_ex;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getDeal_number() {
        return deal_number;
    }

    public void setDeal_number(String deal_number) {
        this.deal_number = deal_number;
    }
}
