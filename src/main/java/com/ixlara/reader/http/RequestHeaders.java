package com.ixlara.reader.http;

import android.content.Context;
import android.os.Build;

import com.ixlara.reader.PluginUtils;
import com.ixlara.reader.util.DeviceInfo;

import java.util.HashMap;

/**
 * Builds the HTTP headers that fetchJson attaches to each request: app version, device and SIM
 * identifiers, model, OS, screen ratio, app id, brand and current time.
 */
public final class RequestHeaders {

    /**
     * A new empty map is made on every call, so each containsKey check is false and all sixteen
     * headers are always put.
     */
    public static HashMap<String, String> buildHeaders(Context context) {
        HashMap<String, String> map = new HashMap<String, String>();
        if(!map.containsKey("User-Agent")) {
            // User-Agent is the app name plus the version code from DeviceInfo, the same value
            // later sent as Info-Vcode.
            map.put("User-Agent", "BookApp/" + DeviceInfo.getVersionCode(context));
        }
        if (!map.containsKey("Referer")) {
            map.put("Referer", "contentapi.bookapp.example");
        }
        if (!map.containsKey("Info-Imsi")) {
            map.put("Info-Imsi", DeviceInfo.getSubscriberId2(context));
        }
        if (!map.containsKey("Info-Imei")) {
            map.put("Info-Imei", DeviceInfo.getDeviceId2(context));
        }
        if (!map.containsKey("Info-Version")) {
            map.put("Info-Version", "1");
        }
        if (!map.containsKey("Info-Model")) {
            map.put("Info-Model", DeviceInfo.getModel());
        }
        if (!map.containsKey("Info-Channel")) {
            map.put("Info-Channel", "imread");
        }
        if (!map.containsKey("Info-Os")) {
            map.put("Info-Os", DeviceInfo.getOsVersion());
        }
        if (!map.containsKey("Info-Platform")) {
            map.put("Info-Platform", "android");
        }
        if (!map.containsKey("Info-Vcode")) {
            map.put("Info-Vcode", DeviceInfo.getVersionCode(context));
        }
        if (!map.containsKey("Info-Userid")) {
            map.put("Info-Userid", "");
        }
        if (!map.containsKey("Info-Uuid")) {
            map.put("Info-Uuid", DeviceInfo.getUniqueId(context));
        }
        if (!map.containsKey("WidthHeight")) {
            map.put("WidthHeight", DeviceInfo.getScreenRatio(context));
        }
        if (!map.containsKey("info-appid")) {
            map.put("info-appid", PluginUtils.APP_ID);
        }
        if (!map.containsKey("info-brand")) {
            map.put("info-brand", android.os.Build.BRAND);
        }
        if (!map.containsKey("Curtime")) {
            // The timestamp is taken when the map is built, so headers reused for a later request
            // carry the earlier time.
            map.put("Curtime", DeviceInfo.getCurrentTimestamp());
        }
        return map;
    }
}
