package com.evvenix.bean;

/**
 * A reply whose data is a number.
 */
public class IntegerBean extends BaseBean {
    /**
     * A primitive int, so a missing value reads as 0, the same as a real 0.
     */
    private int data;

    public int getData() {
        return data;
    }

    public void setData(int data) {
        this.data = data;
    }
}
