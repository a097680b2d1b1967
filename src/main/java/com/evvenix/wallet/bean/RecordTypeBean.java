package com.evvenix.wallet.bean;

/**
 * A tab of the records page: its title and the coin type it lists.
 */
public class RecordTypeBean {

    private String name;
    /**
     * type is the coin type this tab lists. It stays 0 until set.
     */
    private int type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
