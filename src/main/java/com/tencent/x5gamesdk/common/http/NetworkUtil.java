package com.tencent.x5gamesdk.common.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * The state of the device's network, read from Android's ConnectivityManager.
 */
public class NetworkUtil {

    public static String wifiName = "";
    private static Context context;

    private NetworkUtil() {
    }

    public static void init(Context ctx) {
        // The application context is preferred, so an activity passed in is not kept for the life
        // of the process.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    private static NetworkInfo activeNetwork() {
        // Before init, the sdk environment's context is used.
        Context ctx = context != null ? context : TbsEnvironment.getContext();
        // With no context at all, every check below reports no network.
        if (ctx == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        // Same as isNetworkAvailable: the active network is connected.
        return isNetworkAvailable();
    }

    public static boolean isWifiNetwork() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static boolean isMobileNetwork() {
        NetworkInfo info = activeNetwork();
        // Only TYPE_MOBILE counts; the other mobile network types give false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
    }

    /** Wi-Fi or Ethernet: a network that is not metered by the carrier. */
    public static boolean isFastNetwork() {
        NetworkInfo info = activeNetwork();
        // Any other connected type, mobile included, gives false.
        return info != null && info.isConnected()
                && (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_ETHERNET);
    }

    /** The hardware address of the first interface that has one, or null. */
    public static byte[] getAddress() {
        try {
            // Interfaces are tried in the order the platform lists them. Loopback interfaces and
            // those without an address are skipped.
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                byte[] mac = nif.getHardwareAddress();
                if (mac != null && mac.length > 0 && !nif.isLoopback()) {
                    return mac;
                }
            }
        } catch (Exception ex) {
            return null;
        }
        return null;
    }

    /** A hardware address as "aa:bb:cc:dd:ee:ff"; "" for null. */
    public static String format(byte[] address) {
        if (address == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < address.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            // Masking with 0xFF keeps negative bytes to two digits: {0x0A, (byte) 0xFF} gives
            // "0a:ff". An empty array gives "".
            sb.append(String.format("%02x", address[i] & 0xFF));
        }
        return sb.toString();
    }
}
