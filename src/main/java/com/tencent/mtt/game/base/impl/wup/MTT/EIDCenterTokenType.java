/*
 * Fixed set of seven token kinds, each pairing a display name returned by toString with an int
 * equal to its index plus one.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class EIDCenterTokenType implements Serializable {
    /**
     * Must precede the constants, which store themselves here during class initialisation; its
     * length of 7 covers idx 0 to 6.
     */
    private static EIDCenterTokenType[] values = new EIDCenterTokenType[7];
    public static final EIDCenterTokenType SID = new EIDCenterTokenType(0, 1, "IDCENTER_TOKEN_SID");
    public static final EIDCenterTokenType ATOKEN = new EIDCenterTokenType(1, 2, "IDCENTER_TOKEN_ATOEKN");
    public static final EIDCenterTokenType ST = new EIDCenterTokenType(2, 3, "IDCENTER_TOKEN_ST");
    public static final EIDCenterTokenType A2 = new EIDCenterTokenType(3, 4, "IDCENTER_TOKEN_A2");
    public static final EIDCenterTokenType SKEY = new EIDCenterTokenType(4, 5, "IDCENTER_TOKEN_SKEY");
    public static final EIDCenterTokenType LSKEY = new EIDCenterTokenType(5, 6, "IDCENTER_TOKEN_LSKEY");
    /**
     * An added constant needs idx 7 and a larger array, or class initialisation fails with an
     * index error.
     */
    public static final EIDCenterTokenType QQACCESSTOKEN = new EIDCenterTokenType(6, 7, "IDCENTER_TOKEN_QQACCESSTOEKEN");

    private String name = new String();
    private int value;

    private EIDCenterTokenType(int idx, int v, String n) {
        this.name = n;
        this.value = v;
        values[idx] = this;
    }

    public String toString() {
        return this.name;
    }

}
