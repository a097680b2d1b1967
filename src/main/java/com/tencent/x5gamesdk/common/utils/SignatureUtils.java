package com.tencent.x5gamesdk.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import com.tencent.x5gamesdk.tbs.common.guid.TbsEnvironment;

/**
 * The signing certificates of an installed package.
 */
public class SignatureUtils {

    private SignatureUtils() {
    }

    /** The package's signatures, or null when it is not installed. */
    public static Signature[] getSignatures(String pkg) {
        Context context = TbsEnvironment.getContext();
        // Also returns null when the environment has no context or pkg is null.
        if (context == null || pkg == null) {
            return null;
        }
        try {
            // Returns every signature the package manager reports for the package, not only the
            // first.
            PackageInfo info = context.getPackageManager().getPackageInfo(pkg, PackageManager.GET_SIGNATURES);
            return info.signatures;
        } catch (PackageManager.NameNotFoundException ex) {
            return null;
        }
    }
}
