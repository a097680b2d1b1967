package com.evvenix.module.user.bean;

/**
 * A section ("板块") the user's account belongs to.
 */
public class AccountBelongBean {

    /**
     * Both fields are kept as strings as received, so the id compares as text.
     */
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
