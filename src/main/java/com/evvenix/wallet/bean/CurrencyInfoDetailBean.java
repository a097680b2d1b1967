/*
 * Plain holder of four values, each a String with its own getter and setter. Any numeric work on
 * them needs parsing by the caller, and null is returned for values that were never set.
 */
package com.evvenix.wallet.bean;

public class CurrencyInfoDetailBean {

    private String b_coins;

    private String a_coins;

    private String card_num;

    private String c_coins;

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getB_coins() {
        return b_coins;
    }

    public void setB_coins(String b_coins) {
        this.b_coins = b_coins;
    }

    public String getA_coins() {
        return a_coins;
    }

    public void setA_coins(String a_coins) {
        this.a_coins = a_coins;
    }

    public String getC_coins() {
        return c_coins;
    }

    public void setC_coins(String c_coins) {
        this.c_coins = c_coins;
    }
}
