/*
 * Defines two fixed menu instances whose values start at 1 rather than 0: GIFT sits at index 0
 * with value 1, and OPERATION at index 1 with value 2. toString returns the description.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QBOPENWEB_MENU_ITEM implements Serializable{
    private QBOPENWEB_MENU_ITEM(int index, int value, String description) {
        this.description = description;
        this.value = value;
        values[index] = this;
    }

    @Override
    public String toString() {
        return description;
    }

    private static QBOPENWEB_MENU_ITEM[] values = new QBOPENWEB_MENU_ITEM[2];

    private String description = new String();

    private int value;

    public static final QBOPENWEB_MENU_ITEM GIFT = new QBOPENWEB_MENU_ITEM(0, 1, "QBOPENWEB_MENU_GIFT");

    public static final QBOPENWEB_MENU_ITEM OPERATION = new QBOPENWEB_MENU_ITEM(1, 2, "QBOPENWEB_MENU_OPERATION");

}
