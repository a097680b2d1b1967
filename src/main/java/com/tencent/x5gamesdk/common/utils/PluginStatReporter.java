package com.tencent.x5gamesdk.common.utils;

import android.util.Base64;

import com.tencent.x5gamesdk.tbs.common.device.TeaCipher;

import java.security.MessageDigest;

/**
 * Encrypts the sdk's statistic and log text with TEA. {@link #teaKey} is the sdk's own key
 * (the MD5 of its name); text keys are turned into TEA keys the same way.
 */
public class PluginStatReporter {

    /**
     * Computed once at class load. An MD5 digest is 16 bytes, the size of a TEA key.
     */
    public static final byte[] teaKey = md5("x5gamesdk");

    private PluginStatReporter() {
    }

    private static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The text encrypted under the key, as one Base64 line. */
    public static String encrypt(String text, String key) {
        byte[] data;
        try {
            data = text.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException ex) {
            // UTF-8 is always supported on the platform, so this fallback to the default charset
            // is not expected to run.
            data = text.getBytes();
        }
        byte[] sealed = new TeaCipher().encrypt(data, md5(key));
        // NO_WRAP keeps the Base64 on one line, and the newline is appended after it, so each call
        // yields exactly one line.
        return Base64.encodeToString(sealed, Base64.NO_WRAP) + "\n";
    }
}
