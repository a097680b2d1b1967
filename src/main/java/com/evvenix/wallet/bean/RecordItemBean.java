package com.evvenix.wallet.bean;

/**
 * One line of a record list.
 */
public class RecordItemBean {

    private String id;
    private String desc;
    /**
     * count and create_time are plain longs that stay 0 until set, so 0 can mean unset as well as
     * zero.
     */
    private long count;
    private long create_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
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
}
