package com.evvenix.wallet.bean;

/**
 * One prop (item) the user holds.
 */
public class PropsEntity {

    /**
     * number is the held amount as text and unit is shown beside it. Parse number before summing
     * or comparing, because text order puts "10" before "9".
     */
    private String id;
    private String name;
    private String number;
    private String unit;
    private String desc;
    private String icon;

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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
