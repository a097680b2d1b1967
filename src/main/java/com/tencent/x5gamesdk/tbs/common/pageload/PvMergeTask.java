/*
 * Merges one page-view record into the manager's shared map of behavior records, keyed by type
 * number, or by URL when the type is -1. The first record for a key is stored as given; a later
 * one either adds its count to the stored record or replaces that count, depending on the
 * accumulate flag.
 */
package com.tencent.x5gamesdk.tbs.common.pageload;

import com.tencent.x5gamesdk.common.utils.LogUtils;
import com.tencent.x5gamesdk.tbs.common.MTT.UserBehaviorPV;

import java.util.HashMap;

class PvMergeTask implements Runnable
{
    final StatDataManager manager;

    final UserBehaviorPV pv;

    final boolean accumulate;

    PvMergeTask(StatDataManager manager, UserBehaviorPV pv, boolean accumulate)
    {
        this.manager = manager;
        this.pv = pv;
        this.accumulate = accumulate;
    }

    @Override
    public void run()
    {
        int pvType = this.pv.pvType;
        String key;
        // Entries without a type are keyed by their URL
        if (pvType == -1)
            key = this.pv.url;
        else
            key = Integer.toString(pvType);
        // The map is created lazily on the first merge.
        if (this.manager.getStatData().userBehaviorPvs == null)
            this.manager.getStatData().userBehaviorPvs = new HashMap<>();
        UserBehaviorPV srcPV = (UserBehaviorPV) this.manager.getStatData().userBehaviorPvs.get(key);
        if (srcPV == null)
        {
            this.manager.getStatData().userBehaviorPvs.put(key, this.pv);
            LogUtils.debug("TbsStatDataManager", "UB : key=" + key + " pv=" + this.pv.pvCount + "; isSimpleQB=" + this.manager.isSimpleQB);
        } else
        {
            // Stored 3, incoming 2: accumulate gives 5, otherwise 2.
            srcPV.pvCount = this.accumulate ? (srcPV.pvCount + this.pv.pvCount) : this.pv.pvCount;
            LogUtils.debug("TbsStatDataManager", "UB : key=" + key + " pv=" + srcPV.pvCount + "; isSimpleQB=" + this.manager.isSimpleQB);
        }
    }
}
