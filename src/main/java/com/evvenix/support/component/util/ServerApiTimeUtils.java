package com.evvenix.support.component.util;

import android.text.TextUtils;

import com.evvenix.support.lib.ucm.UcmManager;

import org.json.JSONObject;

/**
 * How long a cached reply of each api call stays good, in seconds. The remote configuration key
 * f_api_cache_time may give times per api as a JSON object ({"api.name": seconds});
 * calls it does not name keep a reply five minutes.
 */
public class ServerApiTimeUtils {

    public static final String CONFIG_KEY = "f_api_cache_time";
    public static final int DEFAULT_CACHE_SECONDS = 5 * 60;

    public static int getCacheTimeFromApi(String api) {
        if (TextUtils.isEmpty(api)) {
            return DEFAULT_CACHE_SECONDS;
        }
        try {
            // Read on every call, so a changed remote setting applies at once.
            String config = UcmManager.getInstance().getConfig(CONFIG_KEY);
            if (!TextUtils.isEmpty(config)) {
                JSONObject times = new JSONObject(config);
                if (times.has(api)) {
                    // getInt also accepts a numeric string such as "60". Any other value throws
                    // and leaves the default.
                    return times.getInt(api);
                }
            }
        } catch (Exception e) {
            // an unreadable setting leaves the default
        }
        return DEFAULT_CACHE_SECONDS;
    }
}
