/*
 * Passes download requests to the shared DownloadManager and reports each download's lifecycle
 * back to the LoadCallback registered for its URL. startDownload stores the callback keyed by URL,
 * and adds this object as an observer when no callbacks are pending. The observer methods look up
 * the callback by the task's URL and forward start, progress, completion or failure. Completion
 * and failure also drop the entry, and the observer is removed once no callbacks remain.
 * findDownloadedFile answers at once from the manager's existing task for a URL, and every caller
 * shares the one instance and its pending map.
 */
package com.tencent.mtt.game.base.impl;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api.LoadCallback;
import com.tencent.mtt.game.base.api.WebBridge;
import com.tencent.x5gamesdk.download.task.DownloadRequest;
import com.tencent.x5gamesdk.core.download.engine.model.DownloadTask;
import com.tencent.x5gamesdk.task.event.DownloadEvent;
import com.tencent.x5gamesdk.task.event.DownloadObserver;
import com.tencent.x5gamesdk.tbs.common.download.DownloadManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载管理类
 *
 */
public class DownloadTaskManager implements WebBridge, DownloadObserver {
    private static DownloadTaskManager instance;
    /**
     * Maps a download URL to its caller's LoadCallback. A second startDownload for the same URL
     * replaces the earlier callback, so only the latest caller hears about that URL.
     */
    private Map pendingCallbacks = new HashMap();

    private DownloadTaskManager() {
    }

    /**
     * Returns null for an empty id or an unregistered URL, which makes every observer method
     * ignore tasks it did not start.
     */
    private LoadCallback getCallback(String requestId) {
        if (null != pendingCallbacks && !TextUtils.isEmpty(requestId) && pendingCallbacks.containsKey(requestId)) {
            return ((LoadCallback)pendingCallbacks.get(requestId));
        }
        return null;
    }

    /**
     * Creates the shared instance on first call and returns the same one afterwards.
     */
    public static DownloadTaskManager getInstance() {
        if (instance == null)
            instance = new DownloadTaskManager();
        return instance;
    }

    @Override
    public void findDownloadedFile(String url, ValueCallback callback) {
        DownloadManager  manager = DownloadManager.getInstance();
        DownloadTask task = manager.getTaskByUrl(url);

        // status 3 marks a finished download
        if (task != null && task.getStatus() == 3 && !TextUtils.isEmpty (task.getFileFolderPath ()) && !TextUtils.isEmpty (task.getFileName ())) {
            callback.onReceiveValue(new File(task.getFileFolderPath (), task.getFileName ()));
        } else {
            callback.onReceiveValue(null);
        }
    }

    @Override
    public boolean startDownload(String url, String jsonParams, String notifyObject, LoadCallback callback) {
        boolean result = false;
        DownloadManager manager = DownloadManager.getInstance();
        // Adding the observer only while the map is empty registers it once per busy period; the
        // completion and failure handlers remove it when the last entry leaves.
        if (pendingCallbacks.isEmpty()) {
            manager.addObserver(this);
        }
        // The callback is stored before the request starts, so an event raised while
        // startDownloadTask runs already finds it.
        pendingCallbacks.put(url, callback);
        DownloadRequest req = new DownloadRequest();
        req.url = url;
        req.notifyObject= notifyObject;
        req.jsonParams = jsonParams;
        req.showNotification = false;
        req.flags = req.flags | 0x20;


        // Any result of 0 or more counts as started, e.g. 0 gives true and -1 gives false.
        if (manager.startDownloadTask(req) >= 0) {
            result = true;
        }

        return result;

    }

    @Override
    public void onTaskCompleted(DownloadEvent event) {
        if (null == event) {
            return;
        }
        if (!(event instanceof DownloadTask)) {
            return;
        }
        DownloadTask task = (DownloadTask)event;
        String requestId = task.getUrl();
        LoadCallback callback = getCallback(requestId);
        if (null == callback) {
            return;
        }
        // The callback receives the folder and file name separately; the entry is removed only
        // after the callback returns.
        callback.onFileReady(requestId, task.getFileFolderPath(), task.getFileName());
        pendingCallbacks.remove(requestId);
        if (pendingCallbacks.isEmpty()) {
            DownloadManager manager = DownloadManager.getInstance();
            manager.removeObserver(this);
        }
    }

    @Override
    public void onTaskCreated(DownloadEvent event) {
    }

    @Override
    public void onTaskFailed(DownloadEvent event) {
        if (null == event) {
            return;
        }
        if (!(event instanceof DownloadTask)) {
            return;
        }
        DownloadTask task = (DownloadTask)event;
        String requestId = task.getUrl();
        LoadCallback callback = getCallback(requestId);
        if (null == callback) {
            return;
        }
        // Failure takes the same cleanup path as completion, so a URL can be started again
        // afterwards with a fresh callback.
        callback.onError(requestId);
        pendingCallbacks.remove(requestId);
        if (pendingCallbacks.isEmpty()) {
            DownloadManager manager = DownloadManager.getInstance();
            manager.removeObserver(this);
        }
    }

    @Override
    public void onTaskProgress(DownloadEvent event) {
        if (null == event) {
            return;
        }
        if (!(event instanceof DownloadTask)) {
            return;
        }

        DownloadTask task = (DownloadTask) event;
        String requestId = task.getUrl();

        LoadCallback callback = getCallback(requestId);
        if (null == callback) {
            return;
        }
        // Progress leaves the entry in place; only completion or failure ends a URL's
        // registration.
        callback.onProgress(requestId, task.getProgress());
    }

    @Override
    public void onTaskStarted(DownloadEvent event) {
        if (null == event) {
            return;
        }
        if (!(event instanceof DownloadTask)) {
            return;
        }
        DownloadTask task = (DownloadTask)event;
        String requestId = task.getUrl();
        LoadCallback callback = getCallback(requestId);
        if (null == callback) {
            return;
        }
        // Start events also keep the entry, since progress and the final result are still to come.
        callback.onStart(requestId);
    }

}
