package com.evvenix.module.guess.bean;

public class LastRewardBean {


}
