/*
 * Checks downloaded files against expected signatures and digests. hasValidSignature compares the
 * first signature of the file's package with the app's own. matchesHash relies on
 * SecurityFacade.computeHash. matchesSha1 streams the file through SHA-1 and compares the hex
 * text.
 */
package com.tencent.mtt.game.internal.h5cache;

import android.content.pm.Signature;
import android.text.TextUtils;

import com.tencent.mtt.game.base.api2.GameUtils2;
import com.tencent.mtt.game.base.api2.SecurityFacade;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ResourceVerifier {
    public static boolean hasValidSignature(File file) {
        Signature[] signs;
        try {
            // Any failure while reading signatures counts as invalid.
            signs = SecurityFacade.getPackageSignatures(file.getAbsolutePath());
        } catch (Throwable th) {
            th.printStackTrace();
            return false;
        }
        if (signs == null || signs.length <= 0) {
            return false;
        }
        if (GameUtils2.getSignature() != null) {
            return GameUtils2.getSignature().equals(signs[0]);
        }
        return true;
    }

    public static boolean matchesHash(File file, String hashValue) {
        String localHashValue = SecurityFacade.computeHash(file);
        // An empty or missing computed hash never matches, even when hashValue is also empty.
        return !TextUtils.isEmpty(localHashValue) && localHashValue.equals(hashValue);
    }

    public static boolean matchesSha1(File file, String sha1) {
        if (TextUtils.isEmpty(sha1)) {
            return true;
        }
        int len;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            // Reads 1 KB chunks until read returns -1, so files of any size are hashed without
            // loading them whole.
            do {
                len = in.read(buffer);
                if (len > 0) {
                    md.update(buffer, 0, len);
                }
            } while (len != -1);
            String realSha1 = SecurityFacade.toHexString(md.digest());
            // sha1 must equal the trimmed toHexString output exactly.
            return sha1.equals(realSha1 != null ? realSha1.trim() : realSha1);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return true;
        } catch (Throwable t) {
            // Read errors, such as a missing file, report a mismatch.
            t.printStackTrace();
            return false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e2) {
                }
            }
        }
    }
}
