package com.evvenix.task.bean;

public class FreeCoinDetailBean {


}
