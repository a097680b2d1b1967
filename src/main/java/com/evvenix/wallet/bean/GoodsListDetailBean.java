package com.evvenix.wallet.bean;

public class GoodsListDetailBean {


}
