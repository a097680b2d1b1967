package com.evvenix.wallet.bean;

public class CurrencyNameDetailBean {


}
