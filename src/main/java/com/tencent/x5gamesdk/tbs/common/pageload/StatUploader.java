package com.tencent.x5gamesdk.tbs.common.pageload;

import com.tencent.x5gamesdk.common.utils.LogUtils;

import java.util.Map;

/**
 * Hands the counted statistics over. There is no statistics server here, so a flush writes the
 * counts to the sdk's log and clears them.
 */
class StatUploader {

    void flush() {
        Map<String, Integer> counts = StatisticsManager.getInstance().takeAll();
        // An empty take logs nothing; takeAll has already cleared the counts either way.
        if (!counts.isEmpty()) {
            LogUtils.debug("StatUploader", "stat counts " + counts);
        }
    }
}
