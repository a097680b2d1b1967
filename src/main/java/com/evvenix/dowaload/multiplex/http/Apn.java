package com.evvenix.dowaload.multiplex.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.evvenix.component.ComponentContext;

/**
 * The current network type, read from ConnectivityManager.
 */
public class Apn {
    public static final int APN_UNKNOWN = 0;
    public static final int APN_NONE = 1;
    public static final int APN_WIFI = 2;
    public static final int APN_2G = 3;
    public static final int APN_3G = 4;
    public static final int APN_4G = 5;

    private static NetworkInfo activeNetwork() {
        Context context = ComponentContext.getContext();
        // No context yet reads as no network.
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static int getApnType() {
        NetworkInfo info = activeNetwork();
        if (info == null || !info.isConnected()) {
            return APN_NONE;
        }
        // Ethernet counts as Wi-Fi.
        if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET) {
            return APN_WIFI;
        }
        // Any other non-mobile type gives APN_UNKNOWN, which isNetworkConnected still treats as
        // connected.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return APN_UNKNOWN;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return APN_2G;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return APN_4G;
            // Every other mobile subtype, including unknown ones, counts as 3G.
            default:
                return APN_3G;
        }
    }

    /** The type as it is now (read again on each call). */
    public static int getApnTypeS() {
        return getApnType();
    }

    public static boolean isNetworkConnected() {
        return getApnType() != APN_NONE;
    }

    public static boolean isWifiMode() {
        return getApnType() == APN_WIFI;
    }

    public static boolean is2GMode() {
        return getApnType() == APN_2G;
    }

    /** On mobile data (2G, 3G or later). */
    public static boolean is3GOr2GMode() {
        int type = getApnType();
        // APN_UNKNOWN and Wi-Fi both give false.
        return type == APN_2G || type == APN_3G || type == APN_4G;
    }
}
