/*
 * Fixed set of four id kinds, each holding a display name and an int from 1 to 4.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class EIDCenterIdType implements Serializable {
    /**
     * Declared before the constants because statics initialise in text order; each constructor
     * writes values[idx], so a later declaration would leave it null.
     */
    private static EIDCenterIdType[] values = new EIDCenterIdType[4];
    public static final EIDCenterIdType QQ = new EIDCenterIdType(0, 1, "IDCENTER_ID_QQ");
    public static final EIDCenterIdType WX = new EIDCenterIdType(1, 2, "IDCENTER_ID_WX");
    public static final EIDCenterIdType DV = new EIDCenterIdType(2, 3, "IDCENTER_ID_DV");
    public static final EIDCenterIdType QQOPEN = new EIDCenterIdType(3, 4, "IDCENTER_ID_QQOPEN");

    private String name = new String();
    private int value;

    private EIDCenterIdType(int idx, int v, String n) {
        this.name = n;
        this.value = v;
        values[idx] = this;
    }

    public String toString() {
        return this.name;
    }

}
