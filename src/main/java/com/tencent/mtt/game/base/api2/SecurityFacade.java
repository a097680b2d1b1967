/*
 * Groups hashing, encryption, signatures, file permissions and URL encoding. Most methods pass
 * through to the package-utility service from GameFacade, looked up on first use and cached once
 * found. urlEncode and hmacSha1 run locally with the standard URLEncoder and Mac classes.
 */
package com.tencent.mtt.game.base.api2;

import android.content.pm.Signature;

import com.tencent.mtt.game.base.GameFacade;
import com.tencent.mtt.game.base.api.PackageUtil;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Delegating methods return null, or do nothing in chmod, while no service is available;
 * urlEncode and hmacSha1 never need the service.
 */
public class SecurityFacade {
    private static PackageUtil service;

    public static String computeHash(File file) {
        ensureService();
        if(service == null) {
            return null;
        } else {
            return service.computeHash(file);
        }
    }

    // 按 RFC 3986 编码：空格为 %20，保留 ~，转义 *
    public static String urlEncode(String text) {
        try {
            // Order matters: URLEncoder writes a literal plus as %2B, so each plus left stands for
            // a space. For example, "a b*~" becomes a+b*%7E, then a%20b%2A~.
            return URLEncoder.encode(text, "UTF-8").replace("*", "%2A").replace("%7E", "~").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            // If UTF-8 is unsupported, the error is printed and an empty string is returned.
            e.printStackTrace();
            return "";
        }
    }

    private static void ensureService() {
        if(service == null) {
            service = GameFacade.getInstance().getSignatureUtil();
        }

    }

    public static void chmod(File file, String mode) {
        ensureService();
        if(service == null) {
            return;
        } else {
            service.chmod(file, mode);
        }
    }

    public static byte[] decrypt(byte[] data) {
        ensureService();
        return service == null?null:service.decrypt(data);
    }

    public static byte[] hmacSha1(byte[] data, byte[] key) throws InvalidKeyException, NoSuchAlgorithmException {
        // A new Mac is made for each call, so concurrent callers never share one; an unusable key
        // makes init throw InvalidKeyException.
        SecretKeySpec keySpec = new SecretKeySpec(key, "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);
        return mac.doFinal(data);
    }

    public static String md5(String text) {
        ensureService();
        // Returns whatever text form the service gives for the MD5; buildSignedUrl uses it as the
        // HMAC key prefix.
        return service == null?null:service.md5(text);
    }

    public static String hmacSha1ToString(byte[] data, byte[] key) {
        ensureService();
        // Returns the service's combineSignature result for the data and key, or null without a
        // service.
        return service == null?null:service.combineSignature(data, key);
    }

    public static byte[] encrypt(byte[] data) {
        ensureService();
        return service == null?null:service.encrypt(data);
    }

    public static String toHexString(byte[] data) {
        ensureService();
        return service == null?null:service.toHexString(data);
    }

    public static Signature[] getPackageSignatures(String packageName) {
        ensureService();
        return service == null?null:service.getSignatures(packageName);
    }

    public static String hashString(String text) {
        ensureService();
        return service == null?null:service.digestString(text);
    }
}
