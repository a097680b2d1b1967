/*
 * Callbacks handed to VideoDownloadManager.checkNetworkAndDownload; they cover lost network,
 * non-Wi-Fi starts and low storage.
 */
package com.evvenix.component.controler;

import com.evvenix.component.data.VideoDownloadInfo;

public interface ICheckFileDownloadListener {
    void onLimitNetworkDisconnect(VideoDownloadInfo info);

    void onLimitNotWifiStart(VideoDownloadInfo mVideoDownloadInfo);

    void onLimitStorageLow(VideoDownloadInfo info);

    void onLimitNotWifiAllStart();
}
