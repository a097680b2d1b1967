package com.evvenix.advert.bean;

/**
 * One period in which the advert may be shown.
 */
public class ExpiryDataDetailBean {

    /**
     * Both bounds are 0 until set; nothing here checks that start comes before end.
     */
    private long start;
    private long end;

    public long getStart() {
        return start;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public long getEnd() {
        return end;
    }

    public void setEnd(long end) {
        this.end = end;
    }
}
