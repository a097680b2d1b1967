package com.evvenix.module.sns.topic.bean;

public class LocalSessionBean {
}
