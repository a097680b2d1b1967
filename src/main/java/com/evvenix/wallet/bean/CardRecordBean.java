/*
 * Extends BaseBean with a list of CardDetailBean entries held in data. The nested class is a plain
 * holder of five string fields, each with a getter and setter and no checks. getData returns the
 * stored list itself, not a copy.
 */
package com.evvenix.wallet.bean;

import com.evvenix.bean.BaseBean;

import java.util.List;

public class CardRecordBean extends BaseBean {

    private List<CardDetailBean> data;

    public List<CardDetailBean> getData() {
        return data;
    }

    public void setData(List<CardDetailBean> data) {
        this.data = data;
    }

    /**
     * Every field, including create_time, is a String, so any parsing or number formatting is left
     * to callers.
     */
    public static class CardDetailBean {
        private String id;
        private String card_number;
        private String action_type;
        private String business;
        private String create_time;


        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCard_number() {
            return card_number;
        }

        public void setCard_number(String card_number) {
            this.card_number = card_number;
        }

        public String getAction_type() {
            return action_type;
        }

        public void setAction_type(String action_type) {
            this.action_type = action_type;
        }

        public String getBusiness() {
            return business;
        }

        public void setBusiness(String business) {
            this.business = business;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }
    }
}
