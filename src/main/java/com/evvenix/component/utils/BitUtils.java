/*
 * Static helpers that treat ints as bit flag sets, for combining, testing and clearing flags, plus
 * a rounded-down base-2 logarithm.
 */
package com.evvenix.component.utils;

public final class BitUtils {

    public static final int log2(int value) {
        try {
            return (int) (Math.log(value) / Math.log(2));
        } catch (final Exception e) {
        }
        return 0;
    }

    public static final int add(final int v1, final int v2) {
        return v1 | v2;
    }

    public static final boolean has(final int v1, final int v2) {
        return v2 == (v1 & v2);
    }

    public static final int remove(final int v1, final int v2) {
        // Clears the v2 bits from v1: 0b1011 with 0b0011 gives 0b1011 ^ 0b0011 = 0b1000.
        return v1 ^ (v1 & v2);
    }

}
