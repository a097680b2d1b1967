package com.evvenix.module.sns.match;

import com.evvenix.bean.BaseBean;

public class MatchListBean extends BaseBean {
    public static class MatchScheduleListItemBean {
        public static class Matchbean {
        }
    }
}
