package com.evvenix.task.bean;

/**
 * One free-coin offer; status_4_user "-1" marks it as claimed by this user.
 */
public class FreeCoinDetailBean {

    /**
     * Every field is text, the id included.
     */
    private String id;
    private String icon;
    private String name;
    private String desc;
    /**
     * Text, so a check for "-1" must compare strings, not numbers.
     */
    private String status_4_user;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStatus_4_user() {
        return status_4_user;
    }

    public void setStatus_4_user(String status_4_user) {
        this.status_4_user = status_4_user;
    }
}
