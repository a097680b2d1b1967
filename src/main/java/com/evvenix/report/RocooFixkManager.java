/*
 * Singleton reached through getInstance, created on the first call and reused afterwards. init
 * takes a Context, and its body does no work.
 */
package com.evvenix.report;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class RocooFixkManager {
    private static RocooFixkManager sInstance;
    private Map<String,String> map = new HashMap<String, String>();

    public static RocooFixkManager getInstance() {
        if (sInstance == null) {
            synchronized (RocooFixkManager.class) {
                if (sInstance == null) {
                    sInstance = new RocooFixkManager();
                }
            }
        }
        return sInstance;
    }

    public void init(final Context context) {
    }

    private void checkPatchUpdate() {
    }
}
