package com.evvenix.wallet.bean;

/**
 * One participation used in computing a lucky number; time is in milliseconds.
 */
public class CalculateRecordBean {

    /**
     * Kept as a long because millisecond times pass the int limit after about 24.8 days (2^31 ms).
     */
    private long time;
    private String number;
    private String user_name;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
