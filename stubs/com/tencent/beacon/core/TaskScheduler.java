package com.tencent.beacon.core;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the beacon analytics SDK's module registry (outside analytics, not served): keeps
 * the modules registered with it.
 */
public class TaskScheduler {

    private static final TaskScheduler INSTANCE = new TaskScheduler();
    private final List<Object> modules = new ArrayList<Object>();

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Object module) {
        modules.add(module);
    }
}
