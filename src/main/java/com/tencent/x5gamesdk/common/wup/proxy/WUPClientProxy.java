package com.tencent.x5gamesdk.common.wup.proxy;

import com.tencent.x5gamesdk.common.wup.WUPRequestBase;
import com.tencent.x5gamesdk.common.wup.WUPResult;

import java.util.HashMap;

/**
 * What the WUP layer asks of its host: where the servers are, the identity sent along, settings
 * and statistics, and the start and end of each request.
 */
public interface WUPClientProxy {

    /**
     * Called on the transport's worker thread, before the server address is looked up.
     */
    void onRequestStart(WUPRequestBase request);

    void onRequestFinished(WUPRequestBase request, WUPResult result);

    void statEvent(String key);

    void statEvent(String key, HashMap params);

    void setIntConfig(String key, int value);

    void setLongConfig(String key, long value);

    int getIntConfig(String key);

    long getLongConfig(String key);

    boolean getBooleanConfig(String key);

    boolean isDebugMode();

    byte[] getGuid();

    String getDeviceId();

    String getDeviceName();

    String getServerAddress();

    /**
     * The transport asks by servant name; a null or empty answer fails the request without posting
     * it.
     */
    String getServerAddress(String key);
}
