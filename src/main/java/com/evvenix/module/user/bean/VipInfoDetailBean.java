package com.evvenix.module.user.bean;

public class VipInfoDetailBean {


}
