/*
 * Thin wrapper over android.util.Log for info, debug and error levels. The one-argument forms log
 * under the tag LOG, and the static flag V turns all output on or off at runtime. Null or empty
 * messages are replaced by an empty string before logging.
 */
package com.evvenix.support.component.util;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

public class LogTool {
	public static final String TEST_TAG = "";

	public static final String TAG = "LOG";

	public static boolean V = true;

	public static void i(String msg) {
		msg = checkNull(msg);

		if (V) {
			i(TAG, msg);
		}
	}

	@NonNull
	private static String checkNull(String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "";
		}
		return msg;
	}

	public static void i(String tag, String msg) {
		msg = checkNull(msg);

		if (V) {
			Log.i(tag, msg);
		}
	}

	public static void d(String msg) {
		msg = checkNull(msg);

		if (V) {
			d(TAG, msg);
		}
	}

	public static void d(String tag, String msg) {
		msg = checkNull(msg);

		if (V) {
			Log.d(tag, msg);
		}
	}
	
	
	public static void e(String msg) {
		msg = checkNull(msg);

		if (V) {
			e(TAG, msg);
		}
	}

	public static void e(String tag, String msg) {
		msg = checkNull(msg);

		if (V) {
			Log.e(tag, msg);
		}
	}
}
