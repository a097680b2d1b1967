package com.tencent.x5gamesdk.common.utils;

/**
 * Byte helpers for the digest code: bytes as hex text.
 */
public class ByteUtils {

    private ByteUtils() {
    }

    public static String toHexString(byte[] data) {
        // Null input gives null, unlike BytesUtils.bytesToString, which gives empty text.
        return HexUtils.toHexString(data);
    }
}
