/*
 * Tracks one plugin download and install as a status machine guarded by the synchronized
 * setStatus, turning each allowed change into listener callbacks and check or install runnables.
 * start moves 0 to 1 and resumes 4 to 2, stop moves to 4, and the onDownloaded, reportProgress and
 * onInstalled hooks move to 2, 3 and 5. Subclasses supply prepare, install and createInstaller.
 * InstallCheckRunnable and InstallStepRunnable run inline or on PrimaryThread depending on
 * useWorkerThread.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.thread.PrimaryThread;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;

public abstract class PluginInstallTask {
    protected boolean useWorkerThread;
    protected Context context;
    protected int downloadedBytes = 0;
    protected GameEngine gameInfo;
    protected InstallListener listener;
    private int status = 0;
    protected String pluginName = "";
    protected int totalBytes = 0;

    protected abstract boolean install();

    protected abstract boolean prepare();

    public interface InstallListener {
        boolean shouldWaitBeforeDownload(GameEngine gameEngine, ValueCallback valueCallback);

        void onDownloadFail(GameEngine gameEngine, int downloadedBytes, int totalBytes);

        void onDownloadProgress(GameEngine gameEngine, int percent);

        void onDownloadStart(GameEngine gameEngine);

        void onDownloadStop(GameEngine gameEngine);

        void onDownloadSuccess(GameEngine gameEngine);

        void onPrepared(GameEngine gameEngine);
    }

    public static class InstallInfo {
        public int installType;
        public String storagePath;
        public int sourceType;
    }

    public abstract InstallInfo createInstaller(GameEngine gameEngine);

    public PluginInstallTask(Context aContext, GameEngine aInfo, InstallListener aListener) {
        this.context = aContext;
        this.gameInfo = aInfo;
        this.listener = aListener;
    }

    /**
     * Statuses 2 and 5 are dropped without change unless the current one allows them, while 3 and
     * 4 are always stored even when no callback fires. E.g. stop from 1 sets 4 without running the
     * install step, and a later start then resumes to 2 and reruns the check.
     */
    public synchronized void setStatus(int status) {
        if (status == 1 && this.status == 0) {
            prepareInstall();
            this.listener.onPrepared(this.gameInfo);
            // Stored here because the 1 case matches no branch below and returns early.
            this.status = status;
        }
        if (status == 2) {
            if (this.status == 1) {
                this.listener.onDownloadStart(this.gameInfo);
            } else if (this.status == 4) {
                prepareInstall();
            } else {
                return;
            }
        } else if (status == 3) {
            if (this.status == 2 || this.status == 1) {
                this.listener.onDownloadFail(this.gameInfo, this.downloadedBytes, this.totalBytes);
            }
        } else if (status == 4) {
            if (this.status == 2) {
                runInstallStep();
                this.listener.onDownloadStop(this.gameInfo);
            }
        } else {
            if (status != 5 || (this.status != 2 && this.status != 1)) {
                return;
            }
            this.listener.onDownloadSuccess(this.gameInfo);
        }
        this.status = status;
    }

    private void prepareInstall() {
        Runnable run = new InstallCheckRunnable(this);
        // Inline runs happen while setStatus holds the lock.
        if (this.useWorkerThread) {
            PrimaryThread.getInstance().post(run);
        } else {
            run.run();
        }
    }

    private void runInstallStep() {
        Runnable run = new InstallStepRunnable(this);
        if (this.useWorkerThread) {
            PrimaryThread.getInstance().post(run);
        } else {
            run.run();
        }
    }

    protected void onProgress(GameEngine gameInfo, int percent) {
        // Progress is forwarded only in status 2.
        if (this.status == 2) {
            this.listener.onDownloadProgress(gameInfo, percent);
        }
    }

    protected void onDownloaded(GameEngine gameInfo) {
        setStatus(2);
    }

    protected void reportProgress(GameEngine gameInfo, int downloadedBytes, int totalBytes) {
        // The counts are kept for onDownloadFail, which status 3 fires only when the current
        // status is 1 or 2.
        this.downloadedBytes = downloadedBytes;
        this.totalBytes = totalBytes;
        setStatus(3);
    }

    public void start() {
        if (this.status == 0) {
            setStatus(1);
        } else if (this.status == 4) {
            setStatus(2);
        }
    }

    protected void onInstalled(GameEngine gameInfo) {
        setStatus(5);
    }

    public void stop() {
        setStatus(4);
    }
}
