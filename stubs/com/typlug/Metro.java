package com.typlug;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the "Metro" plug-in SDK (an outside service, not served by any registry), which the
 * app starts when its remote switch says so. It records that it was started; nothing is loaded.
 */
public class Metro {

    private static boolean sStarted;

    public static void start(Context context) {
        sStarted = true;
        Log.i("Metro", "start (stand-in, no plug-ins are loaded)");
    }

    public static boolean isStarted() {
        return sStarted;
    }
}
