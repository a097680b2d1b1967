package com.tencent.x5gamesdk.common.wup;

import com.tencent.x5gamesdk.common.wup.proxy.WUPClientProxy;

/**
 * Holds the host's client proxy, through which the WUP transport finds its server and reports
 * each request.
 */
public class WupManager {

    /**
     * Volatile, so a proxy set on one thread is seen by the transport's worker; null until set.
     */
    private static volatile WUPClientProxy callback;

    private WupManager() {
    }

    public static void setCallback(WUPClientProxy proxy) {
        callback = proxy;
    }

    public static WUPClientProxy getCallback() {
        return callback;
    }
}
