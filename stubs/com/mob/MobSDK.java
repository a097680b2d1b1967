/*
 * Stand-in for the ShareSDK (cn.sharesdk / com.mob), an outside sharing and sign-in SDK that no
 * registry serves. Only the members the app calls; it behaves as a device on which no sharing
 * client and no ShareSDK service is available.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private static Context sContext;

    /** Keeps the application context; the platforms use it to look for their client apps. */
    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
