package com.evvenix.module.sns.topic.bean;

import com.evvenix.bean.BaseBean;

import java.util.ArrayList;

/** The match categories that the match list can be filtered by. */
public class MatchCataListBean extends BaseBean {
    /**
     * Null until a reply sets it, and stays null if the reply has no data, so check before
     * iterating.
     */
    private ArrayList<MatchCataListItemBean> data;

    public ArrayList<MatchCataListItemBean> getData() {
        return data;
    }

    public void setData(ArrayList<MatchCataListItemBean> data) {
        this.data = data;
    }

    /**
     * One category entry. Every field is kept as the string the reply carries, so cid compares as
     * text, not as a number.
     */
    public static class MatchCataListItemBean {
        private String cid;
        private String name;
        private String short_name;

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getShort_name() {
            return short_name;
        }

        public void setShort_name(String short_name) {
            this.short_name = short_name;
        }
    }
}
