package com.evvenix.module.sns.topic.bean;

/** Payload of LiveRoomBaseBean: one live room. */
public class LiveRoomDetailBean {
}
