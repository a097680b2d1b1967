package com.tencent.x5gamesdk.tbs.common.resource;

import android.content.Context;

/**
 * Where the sdk's resources come from: the context whose resources are searched and the path of
 * the resource apk that was prepared for it.
 */
public class ResourceConfig {

    private static Context context;
    private static String resourcePath;

    private ResourceConfig() {
    }

    public static void setResourcePath(Context ctx, String path) {
        // The application context is kept when there is one; otherwise the given context is kept.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        resourcePath = path;
    }

    /**
     * Null until setResourcePath runs, and ResourceLoader finds nothing until then.
     */
    public static Context getContext() {
        return context;
    }
}
