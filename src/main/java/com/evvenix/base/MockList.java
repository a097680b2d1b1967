/*
 * Keeps a lazily built list of API keys that should be served in mock mode. The first isMockApi
 * call builds the list, and because the method is synchronized, init runs only once even with
 * concurrent callers.
 */
package com.evvenix.base;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class MockList {
    public static List<String> sList;

    public synchronized static boolean isMockApi(String key) {
        if (sList == null) {
            init();
        }
        // A null or empty key is never treated as a mock API.
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return sList.contains(key);
    }

    private static void init() {
        sList = new ArrayList<>();
        //此处添加需要Mock的接口
        sList.add("competition.getavailablegame");
    }
}
