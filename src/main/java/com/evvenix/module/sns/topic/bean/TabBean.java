package com.evvenix.module.sns.topic.bean;

public class TabBean {
    public static class TabDetailBean {
    }
}
