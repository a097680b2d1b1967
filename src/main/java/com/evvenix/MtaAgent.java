/*
 * Static event and error reporting hooks, each taking a Context, with resume and pause entry
 * points for activity lifecycles; they keep no state between calls.
 */
package com.evvenix;

import android.content.Context;

import java.util.Properties;

/**
 * @包名 com.evvenix
 */
public class MtaAgent {

    public static void onItemEvent(Context context, String event, String label) {

        Properties labels = new Properties();
        labels.setProperty("zybtj_click", label);
    }

    public static void reportError(Context context, String error) {

    }

    public static void onResume(Context context) {

    }

    public static void onPause(Context context) {

    }

    public static void onEvent(Context context, String event, String... label) {

    }
}
