/*
 * Describes one task: targeting values, type and status codes, two reward amounts, an extra flag
 * with its text, and an ArrayList of TaskItemsDetailBean entries. Each method only reads or writes
 * one field. The nested item class implements Serializable, so items can go through Java
 * serialization, for example into a Bundle. The outer class does not implement it, so only items
 * can travel that way.
 */
package com.evvenix.task.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class TaskInfoBean {

    /**
     * An int, not a boolean. The class gives its values no meaning and does not link it to
     * extra_desc.
     */
    private int has_extra;
    private String extra_desc;

    /**
     * deviceTargeted is a String but userTargeted and targetRemain are ints, so read each with its
     * own type.
     */
    private String deviceTargeted;
    private int userTargeted;
    private int targetRemain;
    private int taskType;

    /**
     * The getter returns the stored list itself, so changes a caller makes to it show up in this
     * bean.
     */
    private ArrayList<TaskItemsDetailBean> items; //任务列表
    private int rewardNum; //奖励A数量
    private int rewardNumB; //奖励B数量
    /**
     * Separate from the per-item status in TaskItemsDetailBean; neither one is derived from the
     * other here.
     */
    private int status;

    public int getHas_extra() {
        return has_extra;
    }

    public void setHas_extra(int has_extra) {
        this.has_extra = has_extra;
    }

    public String getExtra_desc() {
        return extra_desc;
    }

    public void setExtra_desc(String extra_desc) {
        this.extra_desc = extra_desc;
    }

    public String getDeviceTargeted() {
        return deviceTargeted;
    }

    public void setDeviceTargeted(String deviceTargeted) {
        this.deviceTargeted = deviceTargeted;
    }

    public ArrayList<TaskItemsDetailBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<TaskItemsDetailBean> items) {
        this.items = items;
    }

    public int getTargetRemain() {
        return targetRemain;
    }

    public void setTargetRemain(int targetRemain) {
        this.targetRemain = targetRemain;
    }

    public int getUserTargeted() {
        return userTargeted;
    }

    public void setUserTargeted(int userTargeted) {
        this.userTargeted = userTargeted;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public int getRewardNum() {
        return rewardNum;
    }

    public void setRewardNum(int rewardNum) {
        this.rewardNum = rewardNum;
    }

    public int getRewardNumB() {
        return rewardNumB;
    }

    public void setRewardNumB(int rewardNumB) {
        this.rewardNumB = rewardNumB;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Its fields are only primitives, Strings and an ArrayList of Strings, all of which can be
     * serialized, so the whole item can be too. Adding a field that cannot be serialized would
     * break this.
     */
    public static class TaskItemsDetailBean implements Serializable {
        private int status;
        /**
         * remainTime and startTime are plain ints, and this class does not fix their unit.
         */
        private int remainTime;
        private String name;
        private int startTime;
        private String shortDesc;
        private String detailDesc;
        private String auditDesc;
        private int taskId;
        /**
         * checkType and imgShowType are int codes that this class does not interpret.
         */
        private int checkType;
        private int imgShowType;
        /**
         * A list of strings stored and returned by reference; it is null until set.
         */
        private ArrayList<String> imgList;
        /**
         * Nothing ties uploadNum to the size of imgList, so a caller that limits uploads must
         * compare the two itself.
         */
        private int uploadNum; //可上传图片数量
        private int rewardNum;//奖励A数量
        private int rewardNumB; //奖励B数量

        public int getImgShowType() {
            return imgShowType;
        }

        public void setImgShowType(int imgShowType) {
            this.imgShowType = imgShowType;
        }

        public String getAuditDesc() {
            return auditDesc;
        }

        public void setAuditDesc(String auditDesc) {
            this.auditDesc = auditDesc;
        }

        public String getDetailDesc() {
            return detailDesc;
        }

        public void setDetailDesc(String detailDesc) {
            this.detailDesc = detailDesc;
        }

        public ArrayList<String> getImgList() {
            return imgList;
        }

        public void setImgList(ArrayList<String> imgList) {
            this.imgList = imgList;
        }

        public int getRemainTime() {
            return remainTime;
        }

        public void setRemainTime(int remainTime) {
            this.remainTime = remainTime;
        }

        public String getShortDesc() {
            return shortDesc;
        }

        public void setShortDesc(String shortDesc) {
            this.shortDesc = shortDesc;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getTaskId() {
            return taskId;
        }

        public void setTaskId(int taskId) {
            this.taskId = taskId;
        }

        public int getCheckType() {
            return checkType;
        }

        public void setCheckType(int checkType) {
            this.checkType = checkType;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getRewardNum() {
            return rewardNum;
        }

        public void setRewardNum(int rewardNum) {
            this.rewardNum = rewardNum;
        }

        public int getRewardNumB() {
            return rewardNumB;
        }

        public void setRewardNumB(int rewardNumB) {
            this.rewardNumB = rewardNumB;
        }

        public int getStartTime() {
            return startTime;
        }

        public void setStartTime(int startTime) {
            this.startTime = startTime;
        }

        public int getUploadNum() {
            return uploadNum;
        }

        public void setUploadNum(int uploadNum) {
            this.uploadNum = uploadNum;
        }
    }
}
