package com.evvenix.wallet.bean;

/**
 * A red envelope (coupon): off is the amount it takes off the price; times are Unix seconds.
 */
public class RedEnvelopeBean {

    private String id;
    private String name;
    private String title;
    private String description;
    private String use_range;
    /**
     * off stays 0 until set, so an envelope without the field takes nothing off.
     */
    private int off;
    /**
     * These times are Unix seconds, while System.currentTimeMillis() gives milliseconds. Divide
     * now by 1000 before comparing, or multiply these by 1000 before building a Date, for example
     * 1500000000 s becomes 1500000000000 ms.
     */
    private long effect_start_time;
    private long effect_end_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUse_range() {
        return use_range;
    }

    public void setUse_range(String use_range) {
        this.use_range = use_range;
    }

    public int getOff() {
        return off;
    }

    public void setOff(int off) {
        this.off = off;
    }

    public long getEffect_start_time() {
        return effect_start_time;
    }

    public void setEffect_start_time(long effect_start_time) {
        this.effect_start_time = effect_start_time;
    }

    public long getEffect_end_time() {
        return effect_end_time;
    }

    public void setEffect_end_time(long effect_end_time) {
        this.effect_end_time = effect_end_time;
    }
}
