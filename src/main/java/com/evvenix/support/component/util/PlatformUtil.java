package com.evvenix.support.component.util;

import android.os.Build;

/**
 * The Android API level of this device.
 */
public class PlatformUtil {

    public static int version() {
        // Compare against the Build.VERSION_CODES constants.
        return Build.VERSION.SDK_INT;
    }
}
