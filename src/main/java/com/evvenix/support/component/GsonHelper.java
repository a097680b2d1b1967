package com.evvenix.support.component;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The one Gson the app's Retrofit calls and JSON helpers share.
 */
public class GsonHelper {

    private static Gson mInstance;

    /**
     * synchronized so that two threads on first use cannot each build their own instance.
     */
    public static synchronized Gson getmInstance() {
        if (mInstance == null) {
            mInstance = new GsonBuilder().create();
        }
        return mInstance;
    }
}
