/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string by reading it in 1024-byte
 * chunks, and returns null for anything that is not a regular file or when reading or digesting
 * fails.
 */
package com.evvenix.module.sns.topic.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class MD5Util {


    public static String getFileMD5(File file) {

        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[1024];
        int len;

        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Signum 1 keeps the digest positive, and toString(16) drops leading zeros, so a digest
        // starting with byte 0x0a yields 31 characters and gets one '0' prepended.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        String hex = bigInt.toString(16);
        if (hex != null && hex.length() < 32) {
            String prefix = String.format("%0" + (32 - hex.length()) + "d", 0);
            hex = prefix + hex;
        }
        return hex;
    }

}
