/*
 * Turns H5GameResCache download events into load-bar progress and a single result for the preload
 * caller. Unless quiet, download progress fills mResLoadProgress from 0 to 50 and unzipping fills
 * it from 50 to 100. Results are posted to the client's main-looper handler so the caller's
 * ValueCallback runs on the main thread. The completed flag lets only one success result through
 * and suppresses errors after it.
 */
package com.tencent.mtt.game.internal.webengine;

import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.internal.h5cache.H5DownloadListener;

class ResourceLoadCallback implements H5DownloadListener {
    final GamePlayerWebViewClient owner;
    final boolean quiet;
    final ValueCallback callback;
    /**
     * Set once a success result has been posted; later onComplete and onError calls are then
     * ignored.
     */
    boolean completed;

    ResourceLoadCallback(GamePlayerWebViewClient owner, boolean quiet, ValueCallback callback) {
        this.owner = owner;
        this.quiet = quiet;
        this.callback = callback;
        completed = false;
    }

    @Override
    public void onStart() {
        Log.d("H5GameResPackage", "onStartDownload");
        if (!quiet) {
            // Starting the download can begin the load-progress thread if onGameInit armed a new
            // load.
            owner.notifyLoadStart();
            owner.mResLoadProgress = 0;
        }
    }

    @Override
    public void onDownloadProgress(int progress) {
        Log.d("H5GameResPackage", "onDownloadProgress: "
                + progress);
        if (!quiet) {
            // The download fills the first half of the bar: 80% downloaded gives 40.
            owner.mResLoadProgress = progress / 2;
        }
    }

    @Override
    public void onCached() {
        Log.d("H5GameResPackage", "onDownloadFinished");
        if (!quiet) {
            owner.mResLoadProgress = 50;
        }
    }

    @Override
    public void onUnzipProgress(int progress) {
        Log.d("H5GameResPackage", "onUnzipProgress: "
                + progress);
        if (!quiet) {
            // Unzipping fills the second half of the bar: 60% unzipped gives 50 + 30 = 80.
            owner.mResLoadProgress = 50 + progress / 2;
        }
    }

    @Override
    public void onDownloadFinish() {
        Log.d("H5GameResPackage", "onStartUnzip");
        if (!quiet) {
            owner.mResLoadProgress = 50;
        }
    }

    @Override
    public void onVersionReady(int version) {
        Log.d("H5GameResPackage", "onGameCacheReady: "
                + version);
        if (!quiet) {
            // Only when not quiet is the result posted here; a quiet load reports from onComplete.
            completed = true;
            owner.mResLoadProgress = 100;
            owner.mMainLooperHandler.post(new CacheReadyResultTask(this, version));
        }
    }

    @Override
    public void onUnzipFinished() {
        Log.d("H5GameResPackage", "onUnzipFinished");
        if (!quiet) {
            owner.mResLoadProgress = 100;
        }
    }

    @Override
    public void onError(int errorCode) {
        Log.d("H5GameResPackage", "onError: "
                + errorCode);
        // No error is reported once a result has gone out.
        if (!completed) {
            owner.mMainLooperHandler.post(new ErrorResultTask(this, errorCode));
        }
    }

    @Override
    public void onComplete(int version) {
        Log.d("H5GameResPackage", "onTaskFinished: "
                + version);
        if (!completed) {
            completed = true;
            if (!quiet) {
                owner.mResLoadProgress = 100;
            }
            owner.mMainLooperHandler.post(new TaskFinishedResultTask(this, version));
        }
    }
}
