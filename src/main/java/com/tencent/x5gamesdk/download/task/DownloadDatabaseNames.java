/*
 * Builds the download database name by appending the app tag to a fixed prefix, e.g. tag "abc"
 * gives "download_database_abc".
 */
package com.tencent.x5gamesdk.download.task;

import android.content.Context;

import com.tencent.x5gamesdk.common.utils.AppInfoUtils;

public class DownloadDatabaseNames {
	public static final String getDatabaseName(Context context) {
		return "download_database_"
				+ AppInfoUtils.getAppTag(context);
	}
}
