/*
 * Computes MD5 digests of a file, a string, a stream, a whole byte array or a slice of one. The
 * file and string forms return a hex string from ByteUtils.toHexString, and the others return the
 * raw digest bytes. Each form catches its read and digest exceptions and returns null instead.
 */
package com.tencent.x5gamesdk.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {

    public static String fileMd5(File file) {

        InputStream fis = null;
        try {
            MessageDigest mDigest = null;
            try {
                mDigest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }

            // Reads in 8 KiB chunks, so a large file is hashed without loading it whole; finally
            // closes the stream on every path.
            fis = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int length = -1;
            while ((length = fis.read(buffer)) != -1) {
                mDigest.update(buffer, 0, length);
            }
            return ByteUtils.toHexString(mDigest.digest());
        } catch (FileNotFoundException e) {
            // A missing file or a read error yields null.
            return null;
        } catch (IOException e) {
            return null;
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    public static String stringMd5(String string) {
        if (string == null) {
            return null;
        }
        try {
            // getBytes uses the platform default charset, so non-ASCII text can hash differently
            // across devices.
            byte[] byteArray = string.getBytes();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(byteArray);
            return ByteUtils.toHexString(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] streamMd5(InputStream stream) {

        byte[] md = null;

        // A null stream returns null; the stream is read to its end but not closed, so the caller
        // still owns it.
        if (stream != null) {
            try {
                MessageDigest messagedigest = MessageDigest
                        .getInstance("MD5");
                if (messagedigest != null) {
                    byte[] buf = new byte[8192];
                    int len = -1;
                    while ((len = stream.read(buf)) != -1) {
                        messagedigest.update(buf, 0, len);
                    }
                    md = messagedigest.digest();
                }
            } catch (Throwable e) {

            }
        }

        // Any error while reading leaves md null.
        return md;

    }

    public static byte[] bytesMd5(byte[] data) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            messagedigest.update(data);
            return messagedigest.digest();
        } catch (Exception e) {
            return null;
        }
    }

    public static byte[] rangeMd5(byte[] data, int start, int len) {
        try {
            MessageDigest messagedigest = MessageDigest.getInstance("MD5");
            // start and len must lie within data; an out-of-range slice throws inside update and
            // yields null.
            messagedigest.update(data, start, len);
            return messagedigest.digest();
        } catch (Exception e) {
            return null;
        }
    }
}
