package com.tencent.smtt.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the X5 browser core's entry point (outside code, not served). There is no X5 core
 * here: pages run in Android's own WebView, so the settings handed in are only kept.
 */
public class QbSdk {

    private static final Map<String, Object> settings = new HashMap<String, Object>();

    private QbSdk() {
    }

    public static synchronized void initTbsSettings(Map<String, Object> values) {
        if (values != null) {
            settings.putAll(values);
        }
    }
}
