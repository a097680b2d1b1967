package com.tencent.x5gamesdk.tbs.common.guid;

import android.content.Context;

import com.tencent.x5gamesdk.common.http.NetworkUtil;

/**
 * The host package and the network type as the sdk reports them.
 */
public class TbsInfo {

    private static final TbsInfo INSTANCE = new TbsInfo();

    public static TbsInfo getInstance() {
        return INSTANCE;
    }

    public static String getPackageName() {
        Context context = TbsEnvironment.getContext();
        // Empty while no context is set.
        return context == null ? "" : context.getPackageName();
    }

    /** "wifi", "mobile", or "none". */
    public String getNetworkType() {
        if (NetworkUtil.isWifiNetwork()) {
            return "wifi";
        }
        if (NetworkUtil.isMobileNetwork()) {
            return "mobile";
        }
        // A connection that is neither wifi nor mobile gives "other"; only no network gives
        // "none".
        return NetworkUtil.isNetworkAvailable() ? "other" : "none";
    }
}
