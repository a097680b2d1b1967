package jstool.infoz;

import android.content.Context;

/**
 * Stand-in for the "JsInCenter" web-page info SDK (an outside service, not served by any
 * registry) that the JS bridge initialises with the app's context; it only keeps that context.
 */
public class JsInCenter {

    private static Context sContext;

    public static void Init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
