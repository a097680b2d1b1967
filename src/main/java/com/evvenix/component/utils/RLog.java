package com.evvenix.component.utils;

import android.util.Log;

/**
 * Release log of the download component: what stays worth reading in a shipped build.
 */
public class RLog {

    /**
     * Always logged, unlike LogUtil. A null message prints as "null".
     */
    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
