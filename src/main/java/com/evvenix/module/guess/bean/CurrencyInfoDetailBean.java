/*
 * Stores four strings, three coin fields and a wallet declaration, each with a plain getter and
 * setter and no parsing. CurrencyInfoBean holds one of these as its data.
 */
package com.evvenix.module.guess.bean;

public class CurrencyInfoDetailBean {

    private String a_coins;
    private String b_coins;
    private String wallet_declare;
    private String c_coins;

    public String getA_coins() {
        return a_coins;
    }

    public void setA_coins(String a_coins) {
        this.a_coins = a_coins;
    }

    public String getB_coins() {
        return b_coins;
    }

    public void setB_coins(String b_coins) {
        this.b_coins = b_coins;
    }

    public String getWallet_declare() {
        return wallet_declare;
    }

    public void setWallet_declare(String wallet_declare) {
        this.wallet_declare = wallet_declare;
    }

    public String getC_coins() {
        return c_coins;
    }

    public void setC_coins(String c_coins) {
        this.c_coins = c_coins;
    }
}
