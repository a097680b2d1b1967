/*
 * Defines seven fixed token type instances, each with a name that toString returns and a value one
 * higher than its slot in the values array. For example, SID sits at index 0 with value 1, and
 * QQACCESSTOKEN sits at index 6 with value 7.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class QBGameCenterTokenType implements Serializable{
    private QBGameCenterTokenType(int index, int value, String description) {
        this.description = description;
        this.value = value;
        QBGameCenterTokenType.values[index] = this;
    }

    @Override
    public String toString() {
        return description;
    }

    /**
     * Static fields initialise in source order, so this array must stay above the constants; if it
     * were moved below them, the constructor would write into a null array. An eighth constant
     * needs the size raised above 7.
     */
    private static QBGameCenterTokenType[] values = new QBGameCenterTokenType[7];

    private String description = new String();

    private int value;

    public static final QBGameCenterTokenType SID = new QBGameCenterTokenType(0, 1, "TOKEN_TYPE_SID");

    public static final QBGameCenterTokenType ATOKEN = new QBGameCenterTokenType(1, 2, "TOKEN_TYPE_ATOKEN");

    public static final QBGameCenterTokenType ST = new QBGameCenterTokenType(2, 3, "TOKEN_TYPE_ST");

    public static final QBGameCenterTokenType A2 = new QBGameCenterTokenType(3, 4, "TOKEN_TYPE_A2");

    public static final QBGameCenterTokenType SKEY = new QBGameCenterTokenType(4, 5, "TOKEN_TYPE_SKEY");

    public static final QBGameCenterTokenType LSKEY = new QBGameCenterTokenType(5, 6, "TOKEN_TYPE_LSKEY");

    public static final QBGameCenterTokenType QQACCESSTOKEN = new QBGameCenterTokenType(6, 7, "TOKEN_TYPE_QQACCESSTOKEN");

}
