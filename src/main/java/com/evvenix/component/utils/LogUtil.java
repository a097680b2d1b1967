package com.evvenix.component.utils;

import android.util.Log;

/**
 * Log of the video download component.
 */
public class LogUtil {

    /**
     * Not final, so it can be turned off at run time. That drops every call here.
     */
    public static boolean DEBUG = true;

    public static void e(String tag, String msg) {
        if (DEBUG) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr) {
        if (DEBUG) Log.e(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (DEBUG) Log.i(tag, String.valueOf(msg));
    }
}
