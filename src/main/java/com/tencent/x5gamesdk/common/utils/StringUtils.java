package com.tencent.x5gamesdk.common.utils;

/**
 * String helpers: the MD5 digest of a string as hex text.
 */
public class StringUtils {

    private StringUtils() {
    }

    public static String digest(String str) {
        // Delegates entirely, so both entry points always give the same digest.
        return Md5Utils.stringMd5(str);
    }
}
