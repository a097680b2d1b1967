package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

public class MatchScheduleListBean extends BaseBean {
    public static class MatchScheduleListItemBean {
        public static class Matchbean {
        }
        public static class TeamBean {
        }
    }
}
