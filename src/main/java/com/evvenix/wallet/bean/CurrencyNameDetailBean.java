package com.evvenix.wallet.bean;

/**
 * The display names of the two currencies, a (gold) and b.
 */
public class CurrencyNameDetailBean {

    /**
     * These hold names, not amounts. Both are null until set.
     */
    private String a;
    private String b;

    public String getA() {
        return a;
    }

    public void setA(String a) {
        this.a = a;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }
}
