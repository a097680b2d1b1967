package com.evvenix.module.sns.match;

import java.util.ArrayList;

public class MatchHideToday {
    /**
     * Returns true when any position from visibleItemPosition to lastVisiblePosition, both
     * inclusive, falls in the row span of the entry marked is_home. If visibleItemPosition is
     * greater than lastVisiblePosition, the result is false.
     */
    public boolean init(ArrayList<MatchListBean.MatchScheduleListItemBean> mListData, int visibleItemPosition, final int lastVisiblePosition) {
        if (null != mListData && mListData.size() >= 0) {
            MatchListBean.MatchScheduleListItemBean today = null;
            int itemTodayNum = 0;

            for (int i = 0; i < mListData.size(); i++) {
                MatchListBean.MatchScheduleListItemBean itemBean = mListData.get(i);
                if (itemBean.is_home()) {
                    today = itemBean;
                    // The start counts every match of the earlier entries plus one row per entry
                    // up to and including today. For example, earlier entries with 3 and 2 matches
                    // and today at index 2 give a start of 8, and 4 matches today end the span at
                    // 12.
                    itemTodayNum += (i + 1);
                    break;
                } else {
                    itemTodayNum += itemBean.getMatch().size();
                }
            }
            int itemTodayNumEnd = 0;
            // Without an is_home entry the end stays 0, so a match happens only when the start is
            // also 0 and the range includes 0.
            if (today != null) {
                itemTodayNumEnd = itemTodayNum + today.getMatch().size();
            }

            for (int j = visibleItemPosition; j <= lastVisiblePosition; j++) {
                if (j >= itemTodayNum && j <= itemTodayNumEnd) {
                    return true;
                }
            }
        }
        return false;
    }
}
