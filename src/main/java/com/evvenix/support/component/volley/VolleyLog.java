package com.evvenix.support.component.volley;

import android.util.Log;

/**
 * Log of the request queue.
 */
public class VolleyLog {

    public static final String TAG = "Volley";

    public static void e(String format, Object... args) {
        // Without args the text is logged as is, so a "%" in it is not read as a format.
        Log.e(TAG, args.length == 0 ? format : String.format(format, args));
    }

    public static void d(String format, Object... args) {
        Log.d(TAG, args.length == 0 ? format : String.format(format, args));
    }
}
