package com.tencent.wxop.stat;

/**
 * Stand-in for the WeChat open-platform analytics SDK's settings (outside analytics, not served):
 * the app key that events are reported under.
 */
public class StatConfig {

    private String appKey;

    public void setAppKey(String key) {
        this.appKey = key;
    }
}
