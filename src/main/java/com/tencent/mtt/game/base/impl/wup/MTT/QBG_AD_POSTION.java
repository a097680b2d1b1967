/*
 * Defines two fixed instances, CENTER and BOTTOM, each with a numeric value and a name that
 * toString returns; the private constructor also stores each one in the values array at its index.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QBG_AD_POSTION implements Serializable{
    private QBG_AD_POSTION(int index, int value, String description) {
        this.description = description;
        this.value = value;
        values[index] = this;
    }

    @Override
    public String toString() {
        return description;
    }

    private static QBG_AD_POSTION[] values = new QBG_AD_POSTION[2];

    private String description = new String();

    private int value;

    public static final QBG_AD_POSTION CENTER = new QBG_AD_POSTION(0, 0, "CENTER");

    public static final QBG_AD_POSTION BOTTOM = new QBG_AD_POSTION(1, 1, "BOTTOM");

}
