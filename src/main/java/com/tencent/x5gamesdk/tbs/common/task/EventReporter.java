package com.tencent.x5gamesdk.tbs.common.task;

import android.content.Context;

import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.pageload.StatisticsManager;

import java.util.Map;

/**
 * Reports named events with their parameters: each is logged and counted with the statistics.
 */
public class EventReporter {

    private static EventReporter instance;
    private final Context context;

    private EventReporter(Context context) {
        this.context = context;
    }

    public static synchronized EventReporter getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's application context is kept; later contexts are ignored.
            instance = new EventReporter(context.getApplicationContext());
        }
        return instance;
    }

    public void reportEvent(String name, Map params, boolean realtime) {
        LogUtils.debug("EventReporter", "event " + name + " " + params + (realtime ? " (realtime)" : ""));
        // Only the name is counted; the params and realtime show in the log alone.
        StatisticsManager.getInstance().countEvent(name);
    }
}
