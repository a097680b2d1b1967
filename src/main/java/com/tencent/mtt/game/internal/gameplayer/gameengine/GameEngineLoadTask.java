/*
 * Runs the load of one game engine through a status field that setStatus alone moves: start leaves
 * 0 for 1, a download or loader start leads to 2, install success leads to 3, and stop or a
 * failure returns to 0. Moving to 1 either starts a PluginInstallTask or, for engines that need no
 * download, goes straight to starting a GameEngineLoader picked from the engine's flags. The
 * downloader and loader report back through the listener interfaces this class implements. Each
 * report is passed to the single EngineStateListener, often under another method name, such as
 * download start becoming onFinish.
 */
package com.tencent.mtt.game.internal.gameplayer.gameengine;

import android.content.Context;
import android.util.Log;
import android.webkit.ValueCallback;

import com.tencent.mtt.game.base.api2.LogFacade;
import com.tencent.mtt.game.internal.gameplayer.GameEngine;
import com.tencent.smtt.gameengine.IGameEngine;

public class GameEngineLoadTask implements PluginInstallTask.InstallListener, GameEngineLoader.EngineLoadListener {
    private Context context = null;
    private IGameEngine engine = null;
    private GameEngine gameInfo = null;
    private PluginInstallTask installTask = null;
    /**
     * Set on download failure so that the following setStatus(0) skips stopping an install task
     * that has already ended; cleared once status leaves 1 for 0.
     */
    private boolean downloadFailed = false;
    private GameEngineLoader loader = null;
    private EngineStateListener listener;
    private long startTime = 0;
    /**
     * Holds 0, 1, 2 or 3; only setStatus and startEngineLoad write it.
     */
    private int status = 0;

    @Override
    public void onPrepared(GameEngine info) {
        this.listener.onStart(info);
    }

    @Override
    public void onInstallSuccess(GameEngine info, IGameEngine e) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onInstallScuess " + info.toString());
        // setStatus(3) is accepted only from status 2, but the listener is told of success in
        // every case.
        setStatus(3);
        this.listener.onSuccess(info, e);
    }

    @Override
    public void onDownloadProgress(GameEngine info, int progressValue) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onDownloadProgress " + info.toString());
        this.listener.onProgress(info, progressValue);
    }

    @Override
    public void onDownloadFail(GameEngine info, int downloadBytes, int totalBytes) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onDownloadFail " + info.toString());
        // Must be set before setStatus(0), which reads it to skip installTask.stop() and then
        // clears it.
        this.downloadFailed = true;
        setStatus(0);
        this.listener.onFailed(info, downloadBytes, totalBytes);
    }

    @Override
    public boolean shouldWaitBeforeDownload(GameEngine info, ValueCallback callback) {
        if (info != null) {
            if (this.installTask == null) {
                return false;
            }
            PluginInstallTask.InstallInfo installInfo = this.installTask.createInstaller(info);
            if (installInfo == null) {
                return false;
            }
            Log.d("GamePlayerEngineLoadTask", installInfo.storagePath + ";" + installInfo.installType + ":" + installInfo.sourceType);
            return this.listener.checkPrepared(installInfo, callback);
        }
        return false;
    }

    public GameEngineLoadTask(Context aContext, GameEngine info, EngineStateListener aListener) {
        this.context = aContext;
        this.gameInfo = info;
        this.listener = aListener;
    }

    /**
     * Accepted moves: to 0 from 1 (stopping the install task unless the download failed) or from
     * 2; to 1 from 0; to 2 from 0 or 1; to 3 from 2. Any other request is ignored, so stop while
     * idle does nothing. Java locks are reentrant, so startDownload can call setStatus(2) while
     * this call still holds the lock.
     */
    private synchronized void setStatus(int nstatus) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "enterStatus curstatus " + this.status + " tagetStatus " + nstatus);
        if (nstatus == 0) {
            if (this.status == 1) {
                if (!(this.installTask == null || this.downloadFailed)) {
                    this.installTask.stop();
                }
                this.status = nstatus;
                this.downloadFailed = false;
            } else if (this.status == 2) {
                this.status = nstatus;
            }
        } else if (nstatus == 1) {
            if (this.status == 0) {
                // Runs before status changes, so a nested setStatus(2) from startDownload still
                // sees 0 and is accepted.
                startDownload();
                this.status = nstatus;
            }
        } else if (nstatus == 2) {
            if (this.status == 0 || this.status == 1) {
                startEngineLoad();
                this.status = nstatus;
            }
        } else if (nstatus == 3 && this.status == 2) {
            this.status = nstatus;
        }
    }

    private void startDownload() {
        // Engines with any of these four flags need no download and go directly to loading.
        if (this.gameInfo.isX5Player() || this.gameInfo.isOptional() || this.gameInfo.isPreloaded() || this.gameInfo.isLegacy()) {
            setStatus(2);
            return;
        }
        // Created once and reused when the task is restarted after a stop.
        if (this.installTask == null) {
            this.installTask = new GamePlayerEngineDownloader(this.context, this.gameInfo, this);
        }
        this.installTask.start();
    }

    private void startEngineLoad() {
        // This branch builds a new loader on every call; the others reuse an existing one.
        if (this.gameInfo.isX5Player()) {
            this.loader = new InternalEngineLoader(this.context, this.gameInfo, this);
        } else if (this.gameInfo.isPreloaded()) {
            if (this.loader == null) {
                this.loader = new LocalEngineInstaller2(this.context, this.gameInfo, this);
            }
        } else if (this.gameInfo.isOptional()) {
            if (this.loader == null) {
                this.loader = new LocalEngineInstaller(this.context, this.gameInfo, this);
            }
        } else {
            // This branch does not set status itself; setStatus(2) sets it after this method
            // returns.
            if (this.loader == null) {
                this.loader = new BuiltinEngineLoader(this.context, this.gameInfo, this);
            }
            this.loader.start();
            return;
        }
        this.loader.start();
        this.status = 2;
    }

    /**
     * Only acts from status 0, so a second start during a download or load is ignored.
     */
    public void start() {
        if (this.status == 0) {
            this.startTime = System.currentTimeMillis();
            setStatus(1);
        }
    }

    public void stop() {
        setStatus(0);
    }

    @Override
    public void onDownloadStart(GameEngine info) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onDownloadStart " + info.toString());
        this.listener.onFinish(info);
    }

    @Override
    public void onInstallFail(GameEngine info, int failedCode) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onInstallFail " + info.toString());
        // Install failure returns status to 0 and the failure code reaches the listener as the
        // onPrepareProgress value.
        setStatus(0);
        this.listener.onPrepareProgress(info, failedCode);
    }

    @Override
    public void onDownloadStop(GameEngine info) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onDownloadStop " + info.toString());
        this.listener.onCancel(info);
    }

    @Override
    public void onDownloadSuccess(GameEngine info) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onDownloadSuccess " + info.toString());
        // Moves status from 1 to 2 and starts the engine loader before the listener hears of the
        // download.
        setStatus(2);
        this.listener.onStop(info);
    }

    @Override
    public void onInstallStart(GameEngine info) {
        LogFacade.logEvent("GamePlayerEngineLoadTask", "onInstallStart " + info.toString());
        this.listener.onDestroy(info);
    }
}
