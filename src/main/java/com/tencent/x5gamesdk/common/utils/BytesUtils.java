package com.tencent.x5gamesdk.common.utils;

/**
 * Small helpers: null-safe string equality and bytes as hex text.
 */
public class BytesUtils {

    private BytesUtils() {
    }

    public static boolean isEqual(String a, String b) {
        // Two nulls are equal, and null never equals a non-null string.
        return a == null ? b == null : a.equals(b);
    }

    public static String bytesToString(byte[] data) {
        return data == null ? "" : HexUtils.toHexString(data);
    }
}
