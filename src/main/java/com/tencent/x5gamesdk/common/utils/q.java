package com.tencent.x5gamesdk.common.utils;

/**
 * The sdk's debug log under its short name, as the obfuscated callers use it.
 */
public class q {

    private q() {
    }

    public static void b(String tag, String msg) {
        // Passes tag and message to LogUtils.debug unchanged.
        LogUtils.debug(tag, msg);
    }
}
