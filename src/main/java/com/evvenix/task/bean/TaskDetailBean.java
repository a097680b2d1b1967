/*
 * Groups a GameInfoBean, a TaskInfoBean, two String ids and an int id into one record with plain
 * accessors. Unlike MobileTaskDetailBean, which carries it, it does not extend BaseBean.
 */
package com.evvenix.task.bean;

public class TaskDetailBean {
    /**
     * Stored as a String here, while AdditionalBean.Additional keeps overviewId and targetId as
     * ints, so values passed between them need conversion.
     */
    private String overviewId;
    private String targetId;
    private GameInfoBean basicInfo;
    private TaskInfoBean taskInfo;

    private int id;

    public String getOverviewId() {
        return overviewId;
    }

    public void setOverviewId(String overviewId) {
        this.overviewId = overviewId;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public GameInfoBean getBasicInfo() {
        return basicInfo;
    }

    public void setBasicInfo(GameInfoBean basicInfo) {
        this.basicInfo = basicInfo;
    }

    public TaskInfoBean getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(TaskInfoBean taskInfo) {
        this.taskInfo = taskInfo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }


}
