/*
 * Defines SUCCESS at index and value 0 and ERROR at index and value 1. Each registers itself in
 * the two-slot values array and returns its description from toString.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QBOPEN_RET_TYPE implements Serializable{
    private QBOPEN_RET_TYPE(int index, int value, String description) {
        this.description = description;
        this.value = value;
        values[index] = this;
    }

    @Override
    public String toString() {
        return description;
    }

    private static QBOPEN_RET_TYPE[] values = new QBOPEN_RET_TYPE[2];

    private String description = new String();

    private int value;

    public static final QBOPEN_RET_TYPE SUCCESS = new QBOPEN_RET_TYPE(0, 0, "QBOPENWEB_SUCCESS");

    public static final QBOPEN_RET_TYPE ERROR = new QBOPEN_RET_TYPE(1, 1, "QBOPENWEB_ERROR");

}
