/*
 * Fixed set of four business kinds with display names; three carry values 1 to 3 and UNKNOWN
 * carries -1.
 */
package com.tencent.mtt.game.base.impl.wup.MTT;

import java.io.Serializable;

public final class GPBusinessType implements Serializable {
    private static GPBusinessType[] values = new GPBusinessType[4];
    public static final GPBusinessType GAME_PORTAL = new GPBusinessType(0, 1, "GPBusinessType_GamePortal");
    public static final GPBusinessType GP_CIRCLE = new GPBusinessType(1, 2, "GPBusinessType_GPCircle");
    public static final GPBusinessType CLIENT = new GPBusinessType(2, 3, "GPBusinessType_Client");
    /**
     * Its idx is 3 although its value is -1, so array position and value do not line up for this
     * constant.
     */
    public static final GPBusinessType UNKNOWN = new GPBusinessType(3, -1, "GPBusinessType_UNKNOWN");
    private String name = new String();
    private int value;

    private GPBusinessType(int idx, int v, String n) {
        this.name = n;
        this.value = v;
        values[idx] = this;
    }

    public String toString() {
        return this.name;
    }

}
