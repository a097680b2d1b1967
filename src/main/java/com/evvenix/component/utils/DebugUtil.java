/*
 * Reports whether the app is built debuggable by reading FLAG_DEBUGGABLE from its ApplicationInfo,
 * and caches the answer in a static after the first call.
 */
package com.evvenix.component.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.evvenix.component.ComponentContext;

public class DebugUtil {

	/**
	 * Stays null until the first check; after that, any context passed in is ignored.
	 */
	private static Boolean sDebuggable;

	private DebugUtil() {
	}

	public static boolean isDebuggable(Context context) {
		if (sDebuggable == null) {
			final ApplicationInfo applicationInfo = context
					.getApplicationInfo();
			sDebuggable = applicationInfo != null
					&& (applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
		}
		return sDebuggable;
	}

	public static boolean isDebuggable() {
		return isDebuggable(ComponentContext.getContext());
	}
}
