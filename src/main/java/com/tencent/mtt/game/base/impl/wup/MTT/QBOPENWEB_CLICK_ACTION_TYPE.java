/*
 * Defines two fixed instances, BROWSER at index and value 0 and X5PAY at index and value 1.
 * toString returns the longer description string, not the constant's field name.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QBOPENWEB_CLICK_ACTION_TYPE implements Serializable{
    private QBOPENWEB_CLICK_ACTION_TYPE(int index, int value, String description) {
        this.description = description;
        this.value = value;
        values[index] = this;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Its length must exceed the highest constructor index, or class loading fails.
     */
    private static QBOPENWEB_CLICK_ACTION_TYPE[] values = new QBOPENWEB_CLICK_ACTION_TYPE[2];

    private String description = new String();

    private int value;

    public static final QBOPENWEB_CLICK_ACTION_TYPE BROWSER = new QBOPENWEB_CLICK_ACTION_TYPE(0, 0, "QBOPENWEB_CLICK_ACTION_BROWSER");

    public static final QBOPENWEB_CLICK_ACTION_TYPE X5PAY = new QBOPENWEB_CLICK_ACTION_TYPE(1, 1, "QBOPENWEB_CLICK_ACTION_X5PAY");

}
