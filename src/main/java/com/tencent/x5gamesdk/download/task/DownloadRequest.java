package com.tencent.x5gamesdk.download.task;

/**
 * What a caller asks to download, and, when a task is deleted, what is told about it.
 */
public class DownloadRequest {

    public String url;
    public String webUrl;
    public String fileName;
    public String directory;
    public String header;
    public String cookie;
    public int flags;
    public long createTime;
    /**
     * Notifications are shown unless a caller turns them off.
     */
    public boolean showNotification = true;
    public String notifyObject;
    public String jsonParams;
    public DownloadCenter.DownloadCenterListener listener;

    /**
     * The fields from here on describe a deleted task; taskId stays -1 until one is set.
     */
    public int taskId = -1;
    public int state;
    public boolean completed;
    public int code;
}
