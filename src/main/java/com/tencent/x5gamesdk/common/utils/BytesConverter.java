package com.tencent.x5gamesdk.common.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Combines wrapped bytes with a salt: the hex MD5 digest of the bytes followed by the salt.
 */
public class BytesConverter {

    private final byte[] data;

    public BytesConverter(byte[] data) {
        // Null data counts as zero bytes, so convert then digests the salt alone.
        this.data = data == null ? new byte[0] : data;
    }

    /**
     * Makes one MD5 over the bytes and then the salt; a null salt adds nothing. The result is null
     * only if MD5 is unavailable.
     */
    public String convert(byte[] salt) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.update(data);
            if (salt != null) {
                md5.update(salt);
            }
            return HexUtils.toHexString(md5.digest());
        } catch (NoSuchAlgorithmException ex) {
            return null;
        }
    }
}
