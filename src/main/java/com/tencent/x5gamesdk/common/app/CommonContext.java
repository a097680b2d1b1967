package com.tencent.x5gamesdk.common.app;

import android.content.Context;

import com.tencent.x5gamesdk.AppContext;

/**
 * The application context that the common parts of the sdk work in (held as
 * {@link AppContext#appContext}).
 */
public class CommonContext {

    private CommonContext() {
    }

    public static void init(Context ctx) {
        AppContext.appContext = ctx;
    }
}
