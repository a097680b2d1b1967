/*
 * Wraps one Additional payload, which groups a list of TaskItemsDetailBean entries with two
 * integer ids. Every member is a plain get/set pair.
 */
package com.evvenix.task.bean;

import com.evvenix.bean.BaseBean;
import com.evvenix.task.bean.TaskInfoBean.TaskItemsDetailBean;

import java.util.List;

public class AdditionalBean extends BaseBean {

    private Additional data;

    public Additional getData() {
        return data;
    }

    public void setData(Additional data) {
        this.data = data;
    }

    /**
     * items stays null until setItems is called, and both ids read 0 until they are set.
     */
    public static class Additional{
        private List<TaskItemsDetailBean> items;
        private int overviewId;
        private int targetId;

        public List<TaskItemsDetailBean> getItems() {
            return items;
        }

        public void setItems(List<TaskItemsDetailBean> items) {
            this.items = items;
        }

        public int getOverviewId() {
            return overviewId;
        }

        public void setOverviewId(int overviewId) {
            this.overviewId = overviewId;
        }

        public int getTargetId() {
            return targetId;
        }

        public void setTargetId(int targetId) {
            this.targetId = targetId;
        }
    }

}
