package com.tencent.x5gamesdk.tbs.common.download.qb;

import android.os.Bundle;

/**
 * qb下载进度通知接口
 *
 */
public interface DownloadListener
{
	/**
	 * 通知下载的状态，是否在下载中
	 *
	 * @param isDownloading 是否正在下载
	 */
	void notifyStatus(boolean isDownloading);

	/**
	 * 下载的进度
	 *
	 * @param isSilent 是否为静默下载模式
	 * @param percent  当前进度
	 */
	void notifyProgress(boolean isSilent , int percent);

	/**
	 * 下载成功后该通知
	 *
	 * @param isSilent 是否为静默下载模式
	 * @param bundle   结果信息
	 */
	void notifyResult(boolean isSilent , Bundle bundle);

	/**
	 * 下载失败后通知
	 *
	 * @param isSilent  是否为静默下载模式
	 * @param errorMsg  错误描述信息
	 * @param bundle    附加信息
	 */
	void notifyFinished(boolean isSilent , String errorMsg, Bundle bundle);
}
