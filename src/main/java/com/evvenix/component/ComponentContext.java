package com.evvenix.component;

import android.content.Context;

/**
 * The context the video download component works with, set by the first screens that use it.
 * Only the application context is kept, so no screen is held.
 */
public class ComponentContext {

    private static Context sContext;

    public static void setContext(Context context) {
        // A null context leaves the earlier one in place.
        if (context != null) {
            sContext = context.getApplicationContext();
        }
    }

    /**
     * Null until a screen has called setContext.
     */
    public static Context getContext() {
        return sContext;
    }
}
