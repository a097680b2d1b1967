package com.tencent.wxop.stat.event;

/**
 * Stand-in for the WeChat open-platform analytics SDK's event kinds (outside analytics, not served).
 */
public enum EventType {
    CUSTOM
}
