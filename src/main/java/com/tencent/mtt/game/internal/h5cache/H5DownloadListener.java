package com.tencent.mtt.game.internal.h5cache;

/**
 * Callbacks for one H5 resource package. Version arguments are index versions of that package.
 */
public interface H5DownloadListener {
    void onCached();

    void onStart();

    void onProgress(int progress);

    void onDownloadFinish();

    void onVersionReady(int version);

    void onUpdate(int version);

    void onComplete(int version);

    void onFail(int errorCode);

    void onStop();
}
