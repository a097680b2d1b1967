/*
 * Exposes one static method that forwards its eight arguments unchanged to a native routine
 * returning a string. The native library is loaded once, when the class initializes.
 */
package com.youku.utils;

import android.util.Log;


public class PlayHelper {

	private static native String nativeGetEncryptUrl(String src, String videoID, String showID, String showName,
			String device, String CKEY, int secondMode, int secondsCharge);

	static {
		try {
			// Runs before any call can reach nativeGetEncryptUrl, so the native method is bound
			// first.
			System.loadLibrary("playhelper");
		} catch (Exception e) {
			Log.v("PlayHelper", "failed to load playhelper.so");
			e.printStackTrace();
		}
	}

	public static String getEncryptUrl(String src, String videoID, String showID, String showName, String device,
			String CKEY, int secondMode, int secondsCharge) {
		return nativeGetEncryptUrl(src, videoID, showID, showName, device, CKEY, secondMode, secondsCharge);
	}
}
