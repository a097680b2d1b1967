/*
 * Receiver for download events, keyed by a source string or a video id: finish, exception, cancel
 * and pause, which carry data and a task id, plus progress and state changes, timing, speed and
 * cache data to save.
 */
package com.evvenix.component.controler;

public interface IFileDownloadListener {
    void onDownloadApkFinish(String source, byte[] data, int taskid);

    void onDownloadApkException(String source, byte[] data, int taskid, int reason, String errorMessage);

    /**
     * Unlike onDownloadApkException, it carries a string code, the file path and whether the SD
     * card is usable, in place of data and a task id.
     */
    void onDowloadExceptionForStat(String source, String code, int reason, String errorMessage, String path, boolean sdcardValid);

    void onDownloadApkCancel(String source);

    void onDownloadApkPause(String source, byte[] data, int taskid);

    void onProgressUpdate(String videoID, final int progress, int totalSize);

    void onDownloadStateChange(String videoID, int mode);

    void onDownloadApkTimeStart(String source, long timestamp);

    void onDownloadApkTimeFinish(String source, long timestamp);

    void onDownloadApkUseTime(String source, long download);

    void onDownloadConnectNetworkUseTime(String source, long connectNetUseTime);

    /**
     * Gives the size downloaded since the last report together with the start and end of that
     * interval, so the receiver works out the speed itself.
     */
    void onDownloadApkSpeed(String source, int lastDownloadSize, long startTime, long endTime);

    void onSaveApkCacheData(String source, byte[] cache, int size);

}
