package com.tencent.x5gamesdk.tbs.common.pageload;

import java.util.HashMap;

/**
 * Holds the statistic data that the game player gathers: the page views by key.
 */
public class StatDataManager {

    private static StatDataManager instance;
    boolean isSimpleQB;
    private StatData statData;

    public static synchronized StatDataManager getInstance() {
        if (instance == null) {
            instance = new StatDataManager();
        }
        return instance;
    }

    /** Starts a fresh set of statistic data, once. */
    public synchronized void init() {
        // Later calls keep the data already gathered.
        if (statData == null) {
            statData = new StatData();
        }
    }

    synchronized StatData getStatData() {
        // The data is made on first use, so this never returns null.
        init();
        return statData;
    }

    /** The gathered data. */
    static class StatData {
        HashMap userBehaviorPvs;
    }
}
