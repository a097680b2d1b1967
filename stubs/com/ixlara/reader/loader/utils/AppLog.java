/*
 * Stand-in for the plug-in loader that hosts the bundled reader plug-in (com.ixlara.reader.loader),
 * a whole engine that runs activities out of an APK that is not installed. Only the members the
 * app calls. It reads the plug-in APK's package and launcher activity; starting a plug-in activity
 * needs the engine, so it starts nothing here.
 */
package com.ixlara.reader.loader.utils;

import android.util.Log;

/** The loader's debug log. */
public class AppLog {
    public static void log(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }
}
