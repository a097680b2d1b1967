package com.tencent.x5gamesdk.tbs.common.core;

import android.content.Context;

/**
 * The application context that the core side of the sdk works in.
 */
public class TbsCoreContext {

    private static Context context;

    private TbsCoreContext() {
    }

    public static void attach(Context ctx) {
        // Each call replaces the stored context, so the last caller's context is the one kept.
        context = ctx;
    }
}
