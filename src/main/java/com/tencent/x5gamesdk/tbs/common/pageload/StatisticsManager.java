package com.tencent.x5gamesdk.tbs.common.pageload;

import java.util.HashMap;
import java.util.Map;

/**
 * Counts the sdk's statistic events by key until they are taken for upload or removed.
 */
public class StatisticsManager {

    private static final StatisticsManager INSTANCE = new StatisticsManager();
    private final Map<String, Integer> counts = new HashMap<String, Integer>();

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    public synchronized void record(String key, int amount) {
        // A null key is ignored, not counted.
        if (key == null) {
            return;
        }
        Integer old = counts.get(key);
        // A new key starts from 0. The amount may be negative: 3 then -1 leaves 2.
        counts.put(key, (old == null ? 0 : old) + amount);
    }

    public void record(String key) {
        record(key, 1);
    }

    /**
     * count and countEvent add 1, just as record(key) does.
     */
    public void count(String key) {
        record(key, 1);
    }

    public void countEvent(String key) {
        record(key, 1);
    }

    public synchronized void remove(String key) {
        counts.remove(key);
    }

    /** The counts so far, cleared as they are handed over. */
    public synchronized Map<String, Integer> takeAll() {
        // Copy and clear happen under one lock, so a record made meanwhile lands in this take or
        // the next.
        Map<String, Integer> out = new HashMap<String, Integer>(counts);
        counts.clear();
        return out;
    }
}
