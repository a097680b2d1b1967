package com.tencent.x5gamesdk.tbs.common.task;

import android.content.Context;

/**
 * Takes the events that the plug-in host reports and hands them to the {@link EventReporter}.
 */
public class TaskStore {

    private static TaskStore instance;
    private final Context context;

    private TaskStore(Context context) {
        this.context = context;
    }

    public static synchronized TaskStore getInstance(Context context) {
        if (instance == null) {
            // Only the first caller's application context is kept.
            instance = new TaskStore(context.getApplicationContext());
        }
        return instance;
    }

    public void report(String name, java.util.HashMap params) {
        // Reported as not realtime; the reporter logs the event and counts it.
        EventReporter.getInstance(context).reportEvent(name, params, false);
    }
}
