/*
 * Supplies the key that identifies a download.
 */
package com.tencent.x5gamesdk.tbs.common.download.qb;

public interface DownloadKeyProvider
{
	/**
	 * 下载的标识 key
	 */
	public String getKey();
}
