package com.evvenix.support.component.util;

import java.security.MessageDigest;

/**
 * Digests used to name files after their source.
 */
public class SecurityUtil {

    /**
     * The MD5 of the text as 32 lower-case hex digits; "" for null.
     */
    public static String encrypt(String text) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // & 0xff turns the signed byte into 0..255, so %02x always gives two digits;
                // (byte) -1 gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
