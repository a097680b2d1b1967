/*
 * Static holder for the application context, null until assigned.
 */
package com.tencent.x5gamesdk;

import android.content.Context;

/**
 * Holds the application context.
 */
public class AppContext {

	public static Context appContext;

	public static Context getAppContext() {
		return appContext;
	}

}
