/*
 * Abstract base for download helpers, where subclasses supply init, the download overloads and
 * onDestroy. progressListener and taskDownloadUrl are static, so a value set through any instance
 * is shared by every instance and every subclass. WIFI_MODE, MOBLIE_MODE and BOTH are string
 * constants offered for describing network modes.
 */
package com.evvenix.base;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.evvenix.bean.DownloadReportInfo;
import com.evvenix.bean.GDTSpecialDownloadInfo;

public abstract class NotificationDownloadHelper {

    public static DownloadProgressListener progressListener;
    public static String taskDownloadUrl;  //当前任务的下载地址
    public static final String WIFI_MODE = "wifi_mode";
    public static final String MOBLIE_MODE = "moblie_mode";
    public static final String BOTH = "both";

    public abstract void init(Context context);

    public abstract void download(Context context, String url, String name);

    public abstract void download(Context context, String url, String name, boolean flag);

    public abstract void download(Context context, String url, String logoUrl, String appname);

    public abstract void download(Context context, JSONObject jsonObject);

    public abstract void download(Context context, String url, DownloadReportInfo downloadReportInfo, GDTSpecialDownloadInfo infoGDT, boolean isWifi);

    public abstract void dwonload(Context context, String url, String logoUrl, String appName, String content);

    public abstract void download(Context context, String url, GDTSpecialDownloadInfo infoGDT);

    public abstract void onDestroy();

    /**
     * Writes the static field through this, so the last call from any instance replaces the
     * listener for all of them.
     */
    public void setProgressListener(DownloadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Also static, so only one current task URL exists at a time across all helpers.
     */
    public void setTaskDownloadUrl(String downloadUrl) {
        this.taskDownloadUrl = downloadUrl;
    }
}
