/*
 * Response wrapper holding a list of teams, each with a name, a short_name and a tid string.
 */
package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

public class MatchTeamListBean extends BaseBean {
    /**
     * Null until setData is called; unlike the feed list beans, no empty list is created on read.
     */
    private ArrayList<MatchTeamListItemBean> data;

    public ArrayList<MatchTeamListItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<MatchTeamListItemBean> data) {
        this.data = data;
    }

    /**
     * Holds both a full and a short name. Choosing which to show, and falling back when one is
     * null, is left to callers.
     */
    public static class MatchTeamListItemBean {

        private String name;
        private String tid;
        private String short_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTid() {
            return tid;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setTid(String tid) {
            this.tid = tid;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }
    }
}
