/*
 * Callbacks through which a resource package reports caching, download, unzip, version and
 * completion or error progress.
 */
package com.tencent.mtt.game.internal.h5cache;

public interface H5DownloadListener {
    void onCached();

    void onStart();

    void onError(int errorCode);

    void onDownloadFinish();

    void onVersionReady(int version);

    void onUnzipProgress(int progress);

    void onComplete(int version);

    void onDownloadProgress(int progress);

    void onUnzipFinished();
}
