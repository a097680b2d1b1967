package com.evvenix.module.sns.topic.bean;

/** Payload of FocusedRoomBean: the user's follow and remind state for a live room. */
public class FocusedRoomInfoBean {
}
